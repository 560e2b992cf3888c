// Stands in for Media3's AudioBecomingNoisyManager.EventListener and a Handler-backed Executor under
// the names the code uses.
package app.player

import android.os.Handler
import java.util.concurrent.Executor

interface PlaybackListener {
    fun onAudioBecomingNoisy()
}

class HandlerExecutor(val handler: Handler, val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}

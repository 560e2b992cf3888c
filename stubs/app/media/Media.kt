// Stands in for Media3's AudioManagerCompat and AudioBecomingNoisyManager receiver under the names
// the code uses.
package app.media

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import app.handler.LooperHandler
import app.player.PlaybackListener

object JsonParser {
    @JvmStatic
    fun getAudioManager(context: Context): AudioManager =
        context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
}

class JsonParserHelper(val holder: Any, val handler: LooperHandler?, val listener: PlaybackListener?) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
            // Posts the listener call with no check that the receiver is still registered, unlike
            // Media3's receiver.
            handler?.post(Runnable { listener?.onAudioBecomingNoisy() })
        }
    }
}

// Stands in for Media3's Clock and HandlerWrapper under the names the code uses; both hand on to
// android.os.Handler.
package app.handler

import android.os.Handler
import android.os.Looper

class LooperHandler(val handler: Handler) {
    fun post(runnable: Runnable): Boolean = handler.post(runnable)
}

open class HandlerFactory {
    open fun createHandler(looper: Looper?, callback: Handler.Callback?): LooperHandler =
        LooperHandler(Handler(looper ?: Looper.getMainLooper(), callback))
}

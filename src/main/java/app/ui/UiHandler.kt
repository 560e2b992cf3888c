package app.ui

import android.os.Handler
import android.os.Looper

/** The main thread's handler, for results that the screens read. */
object UiHandler {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun get(): Handler = handler
}

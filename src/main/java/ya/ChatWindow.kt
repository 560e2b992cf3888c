package ya

import android.view.View
import android.view.WindowManager

/** The chat's floating window: its view, the window manager it is shown through, and its layout. */
class ChatWindow(@JvmField val view: View, @JvmField val windowManager: WindowManager) {
    @JvmField
    var params: WindowManager.LayoutParams? = null
}

/** Where the window is placed on the screen. */
class WindowPosition(@JvmField val x: Int, @JvmField val y: Int)

object ChatSessionManager {
    /** Applies the window's layout to its view, when the view is shown. */
    @JvmStatic
    fun applyLayout(window: ChatWindow) {
        if (window.view.isAttachedToWindow) window.windowManager.updateViewLayout(window.view, window.params)
    }
}

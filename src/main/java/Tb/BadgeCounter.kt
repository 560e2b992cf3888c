package Tb

import appstate.ApplicationManager

/**
 * The app's unread badge follows what the visitor sees: while one of the app's screens is in the
 * foreground it is active, and a chat notification opens the chat straight over the app.
 */
object BadgeCounter {
    @JvmStatic
    fun isActive(): Boolean = ApplicationManager.foregroundActivity != null
}

package app.ui.actions

import app.triggers.PreferenceHelper
import preferencekeys.ConfigKeys

/** Changes to the visitor's details that the SDK keeps. */
object VisitorActions {
    /** Keeps the visitor's email (as the server or the host app gives it). */
    @JvmStatic
    fun setEmail(email: String) {
        PreferenceHelper.putStringPreference(ConfigKeys.VisitorEmail, email).save(false)
    }
}

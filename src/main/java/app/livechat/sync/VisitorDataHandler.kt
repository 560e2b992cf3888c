/*
 * Copies the visitor's name, email and phone from a push's msg.VISITORDATA table into preferences
 * and visitor settings, and skips each field that is absent.
 */
package app.livechat.sync

import app.triggers.PreferenceHelper
import app.ui.actions.VisitorActions
import preferencekeys.ConfigKeys
import java.util.Hashtable

internal object VisitorDataHandler {

    internal suspend fun handle(
        processor: ChatMessageProcessor,
        message: Hashtable<String, Any?>
    ) {
        val msg = message["msg"] as? Hashtable<*, *>
        // If msg or VISITORDATA is missing, all three fields are null and nothing is stored.
        val visitorData = msg?.get("VISITORDATA") as Hashtable<*, *>?

        val name = visitorData?.get("name")?.toString()
        val email = visitorData?.get("email")?.toString()
        val phone = visitorData?.get("phone")?.toString()

        if (name != null) {
            val editor = PreferenceHelper.newPreferenceEditor()
            editor.putString(ConfigKeys.VisitorName, name)
            editor.save(false)
            // The name is also set on the conversation, but only when the push carries a chid.
            if (message.containsKey("chid")) {
                processor.settings.value.updateVisitorName(message["chid"].toString(), name)
            }
        }
        if (email != null) {
            VisitorActions.setEmail(email)
        }
        if (phone != null) {
            PreferenceHelper.putStringPreference(ConfigKeys.VisitorPhone, phone).save(false)
        }
    }
}

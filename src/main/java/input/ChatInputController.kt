package input

import android.net.Uri
import android.view.View
import app.chat.ui.ChatInputCallback

/** How the composer picks media: [type] is the picker kind (4 the system photo picker, 8 the document chooser). */
class InputConfig(val type: Int, val callback: ChatInputCallback)

/** The composer's media input: what the picker returns goes to the configured callback. */
class ChatInputController(val config: InputConfig) {
    val usesPhotoPicker: Boolean get() = config.type == 4

    /** The view the attachment options open over; null while the chat takes no attachment. */
    var anchor: View? = null
        private set

    /** The composer's attach button: shown only while there is an anchor. */
    var attachButton: View? = null

    fun setAnchorView(view: View?) {
        anchor = view
        attachButton?.visibility = if (view == null) View.GONE else View.VISIBLE
    }

    fun onPicked(uris: List<Uri>) = config.callback.onPicked(uris)
}

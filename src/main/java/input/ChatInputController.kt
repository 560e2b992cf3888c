package input

import android.net.Uri
import app.chat.ui.ChatInputCallback

/** How the composer picks media: [type] is the picker kind (4 the system photo picker, 8 the document chooser). */
class InputConfig(val type: Int, val callback: ChatInputCallback)

/** The composer's media input: what the picker returns goes to the configured callback. */
class ChatInputController(val config: InputConfig) {
    val usesPhotoPicker: Boolean get() = config.type == 4

    fun onPicked(uris: List<Uri>) = config.callback.onPicked(uris)
}

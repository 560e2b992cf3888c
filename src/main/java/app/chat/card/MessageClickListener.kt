/*
 * Sends a click to the fragment in one of two ways, fixed by which constructor built the listener.
 * The holder-first constructor gives mode 0, which opens the file picker. The listener-first
 * constructor gives mode 1, which opens the bot card image.
 */
package app.chat.card

import android.view.View
import app.chat.ui.ChatFragment

/**
 * Forwards a click to the chat listener together with the holder's message.
 */
class MessageClickListener(
    val holder: AttachmentMessageHolder,
    val listener: ChatFragment?
) : View.OnClickListener {

    var mode = 0
        private set

    constructor(
        listener: ChatFragment?,
        holder: AttachmentMessageHolder
    ) : this(holder, listener) {
        mode = 1
    }

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Mode 0 does nothing if there is no message or no listener. Mode 1 checks only
                // the listener and passes the message even when it is null.
                val message = holder.message ?: return
                val chatFragment = listener ?: return
                chatFragment.openFilePicker(message)
            }
            else -> {
                val holder = this.holder
                val chatFragment = listener ?: return
                chatFragment.openBotCardImage(holder.message)
            }
        }
    }
}

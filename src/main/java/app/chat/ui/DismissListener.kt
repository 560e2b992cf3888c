package app.chat.ui

import android.content.DialogInterface

/**
 * A chat-screen dialog went away: the screen no longer holds it, and for the "conversation
 * deleted" notice (kind 0) the chat screen closes.
 */
class DismissListener @JvmOverloads constructor(private val fragment: ChatFragment, private val kind: Int = 0) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (fragment.activeDialog === dialog) fragment.activeDialog = null
        if (kind == 0) fragment.activity?.finish()
    }
}

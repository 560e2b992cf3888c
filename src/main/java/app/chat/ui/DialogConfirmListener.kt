/*
 * On any button tap, dismisses the dialog if present, then opens the fragment's file picker for
 * the given message.
 */
package app.chat.ui

import android.content.DialogInterface
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class DialogConfirmListener(
    private val chatFragment: ChatFragment,
    private val message: Message
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        chatFragment.openFilePicker(message)
    }
}

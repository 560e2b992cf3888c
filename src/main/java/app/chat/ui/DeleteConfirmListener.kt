package app.chat.ui

import android.content.DialogInterface
import app.messageactions.MessageOperationData

/** The delete dialog's confirm button: the operation's message shows as deleted. */
class DeleteConfirmListener(
    private val operation: MessageOperationData,
    private val fragment: ChatFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        operation.message?.let { fragment.chatViewModel.deleteMessage(it) }
        dialog.dismiss()
    }
}

/*
 * Sends a message through the view model's sync source, first attaching the looked-up reply
 * message when a reply id is given. Afterwards it emits a SyncEvent carrying the given status.
 */
package app.chat.actions

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

class SyncMessageAction(
    private val viewModel: ChatViewModel,
    private val message: Message,
    private val replyMessageId: String?,
    private val resetDataTransferProgress: Boolean,
    private val status: String,
) {
    suspend operator fun invoke() {
        val response = viewModel.syncMessage.source(
            replyMessageId?.let { message.copy(replyMessage = viewModel.getMessage(it)) }?.also {
                viewModel.setDismissEditReplyLayoutInNextUpdate(resetDataTransferProgress)
            } ?: message,
            true
        )
        // The refresh broadcast goes out only on success, but the SyncEvent below is emitted
        // either way.
        if (response.isSuccess()) {
            viewModel.sendRefreshBroadCast(message.chatId)
        }
        viewModel._uiEvents.tryEmit(SyncEvent(status))
    }
}

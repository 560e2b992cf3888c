/*
 * Asks the view model's cancel-transfer source to cancel the transfer of one message in the given
 * chat.
 */
package app.chat.actions

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

class CancelMessageTransferAction(
    private val viewModel: ChatViewModel,
    private val messageId: String,
    private val chatId: String,
) {
    suspend operator fun invoke() {
        viewModel.cancelMessageTransfer.source.cancelMessageTransfer(messageId, chatId)
    }
}

/*
 * Passes a message id, its status string and the matching Message.Status value straight to the
 * view model's updateMessageStatus.
 */
package app.chat.actions

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

class UpdateMessageStatusAction(
    private val viewModel: ChatViewModel,
    private val messageId: String,
    private val status: String,
    private val statusValue: Message.Status,
) {
    suspend operator fun invoke() {
        viewModel.updateMessageStatus.invoke(
            messageId, status, statusValue
        )
    }
}

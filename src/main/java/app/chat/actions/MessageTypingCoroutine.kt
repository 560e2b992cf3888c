/*
 * Shows a batch of messages, with a simulated typing pause when a default delay is given. In that
 * case all messages are stored first, then each in turn is marked typing, paused and cleared, so
 * the pauses run one after another; otherwise each message is only synced.
 */
package app.chat.actions

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import kotlinx.coroutines.delay

class MessageTypingCoroutine(
    private val defaultDelay: Long?,
    private val viewModel: ChatViewModel,
    private val messages: List<Message>
) {
    suspend operator fun invoke() {
        if (defaultDelay != null) {
            viewModel.addMessages.repository.addMessages(messages, true)
            messages.forEach { message ->
                viewModel.updateMessageTypingStatus.repository.localDataSource()
                    .setTypingStatus(message.chatId, message.id, true)
                // Delays are in seconds: a typingDelay of 2 waits 2000 ms.
                val delayInMillis = (message.meta?.typingDelay ?: defaultDelay) * 1000
                delay(delayInMillis)
                viewModel.updateMessageTypingStatus.repository.localDataSource()
                    .setTypingStatus(message.chatId, message.id, null)
            }
        } else {
            messages.forEach { message ->
                viewModel.syncMessage(message, false)
            }
        }
    }
}

/*
 * Serializes the given extras and stores them locally for one message of the current chat. It
 * writes null when extras is null and does nothing when no chat id is set.
 */
package app.chat.actions

import app.network.ExtrasSerializer
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

class UpdateMessageExtrasAction(
    private val viewModel: ChatViewModel,
    private val messageId: String,
    private val extras: Message.Extras?,
) {
    suspend operator fun invoke() {
        viewModel.chatId?.let { chatId ->
            viewModel.updateMessageExtras.source.localDataSource().updateExtras(
                chatId, messageId, extras?.let { ExtrasSerializer.instance.serialize(it) }
            )
        }
    }
}

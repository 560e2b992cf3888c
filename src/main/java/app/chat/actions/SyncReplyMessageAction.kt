/*
 * Sends a message through the sync source, attaching the message whose id is held in
 * replyMessageUId when that is set, and returns the source's result.
 */
package app.chat.actions

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

class SyncReplyMessageAction(
    private val viewModel: ChatViewModel,
    private val chatEntry: Message,
    private val dimCurrentScreen: Boolean,
) {
    suspend operator fun invoke() = viewModel.syncMessage.source(
        if (viewModel.replyMessageUId.value != null) {
            chatEntry.copy(replyMessage = viewModel.getMessage(viewModel.replyMessageUId.value as String))
        } else {
            chatEntry
        },
        dimCurrentScreen
    )
}

/*
 * Looks up the chat by conversation id, falling back to chat id, and refreshes messages only when
 * no chat is found or the found chat has no visitor id.
 */
package app.chat.actions

import com.zoho.livechat.android.utils.LiveChatUtil

internal class RefreshMessagesTask(
    private val convId: String,
    private val chatId: String,
    private val viewModel: com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel,
) {
    suspend fun execute() {
        var chat = LiveChatUtil.getChatFromConvID(convId)
        if (chat == null) chat = LiveChatUtil.getChat(chatId)
        if (chat?.getVisitorid() == null) {
            viewModel.refreshMessages.repository.refreshMessages(convId, chatId)
        }
    }
}

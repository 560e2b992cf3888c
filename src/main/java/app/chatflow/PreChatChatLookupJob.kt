/*
 * Looks up a chat by its conversation id, fetches the conversation targeting that chat or a
 * missing-chat failure, then emits a completion event telling whether it was found.
 */
package app.chatflow

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel
import com.zoho.livechat.android.utils.LiveChatUtil

internal object PreChatChatLookupJob {

    suspend fun run(
        chat: SalesIQChat,
        viewModel: PreChatFormViewModel,
    ) {
        val currentChat = LiveChatUtil.getChatWithAnyId(chat.convID)

        ChatConfig.fetchConversation(
            convId = chat.convID ?: chat.chid ?: "",
            target = when (val c = currentChat) {
                null -> SearchTarget(LookupFailure.ChatMissing)
                else -> SearchTarget(c)
            },
        )

        viewModel.events.emit(ReopenChatComplete(currentChat != null, currentChat))
    }
}

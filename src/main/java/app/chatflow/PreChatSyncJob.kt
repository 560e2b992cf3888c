/*
 * Handles a sync outcome for a chat. Reason 6077 first resolves the chat channel and emits
 * ChannelResolved; then, if the chat has a convID or chid, the conversation fetch targets a lookup
 * error and a not-found completion event follows.
 */
package app.chatflow

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel

internal object PreChatSyncJob {

    suspend fun run(
        viewModel: PreChatFormViewModel,
        reason: Int,
        chat: SalesIQChat,
        lookupKey: String?,
    ) {
        if (reason == 6077) {
            viewModel.resolveChannel(ChannelType.Chat, null, chat.isTriggeredChat)
            viewModel.events.emit(ChannelResolved)
        }

        val conversationId = chat.convID ?: chat.chid ?: ""
        if (conversationId.isEmpty()) return

        ChatConfig.fetchConversation(
            convId = chat.convID ?: chat.chid ?: "",
            target = SearchTarget(LookupError(reason, lookupKey)),
        )

        viewModel.events.emit(ReopenChatComplete(false, null))
    }
}

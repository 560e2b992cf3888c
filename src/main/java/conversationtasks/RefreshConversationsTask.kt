package conversationtasks

import chat.provider.ConversationSync
import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Reads the list again for the search text and hands it to the screen through the model's
 * conversations, unless the text searched has changed meanwhile (a later reload then brings the
 * list).
 */
class RefreshConversationsTask(
    val completion: Continuation<*>?,
    val viewModel: ConversationsViewModel,
    val query: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val chats = ConversationSync.getChatsWithLastMessage(query)
        if (query == viewModel.searchQuery) viewModel.conversations.postValue(chats)
    }
}

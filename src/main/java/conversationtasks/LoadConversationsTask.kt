package conversationtasks

import chat.provider.ConversationSync
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Reads the conversations that match the search text (all of them for an empty one), newest first, with their last messages. */
class LoadConversationsTask(
    val completion: Continuation<*>?,
    val viewModel: ConversationsViewModel,
    val query: String
) : suspend (CoroutineScope) -> List<SalesIQChat> {
    override suspend fun invoke(scope: CoroutineScope): List<SalesIQChat> =
        withContext(Dispatchers.IO) { ConversationSync.getChatsWithLastMessage(query) }
}

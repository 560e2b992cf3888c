package conversationtasks

import android.database.ContentObserver
import chat.provider.ChatConversationContract
import chat.provider.ConversationSync
import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import events.ChatFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation

/**
 * The model's watch on the conversations table (its job g): each change of the table sends the
 * list, read for the current search text h, to the screen, until the job is cancelled.
 */
class ConversationsSyncTask(
    val viewModel: ConversationsViewModel,
    val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val changes = Channel<Unit>(Channel.CONFLATED)
        val observer = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                changes.trySend(Unit)
            }
        }
        val resolver = ConversationSync.context().contentResolver
        resolver.registerContentObserver(ChatConversationContract.conversationUri, true, observer)
        try {
            for (change in changes) {
                viewModel.events.emit(ChatFragment(ConversationSync.getChatsWithLastMessage(viewModel.searchQuery)))
            }
        } finally {
            resolver.unregisterContentObserver(observer)
        }
    }
}

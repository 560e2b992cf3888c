package conversationtasks

import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import conversations.ChatTimerSync
import events.RefreshConversations
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** On return to the screen: restarts the timers of chats whose end timer runs, then reloads the list. */
class ResumeConversationsTask(
    val viewModel: ConversationsViewModel,
    val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChatTimerSync.start(viewModel)
        viewModel.events.emit(RefreshConversations)
    }
}

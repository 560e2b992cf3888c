package app.chat.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class MessagesCollector(private val fragment: ChatFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val messagesCollector = SetMessagesLambda(fragment)
        // collectLatest cancels an unfinished handler run once a newer list arrives.
        fragment.chatViewModel.messagesStateFlow.collectLatest(messagesCollector)
    }
}

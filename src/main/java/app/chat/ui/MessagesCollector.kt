/*
 * Collects the view model's message list flow with collectLatest, so a newer list cancels any
 * unfinished handling of the previous one before SetMessagesLambda receives it.
 */
package app.chat.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class MessagesCollector(private val fragment: ChatFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val messagesCollector = SetMessagesLambda(fragment, null) as suspend (List<com.zoho.livechat.android.modules.messages.domain.entities.Message>) -> Unit
        fragment.chatViewModel.messagesStateFlow.collectLatest(messagesCollector)
    }
}

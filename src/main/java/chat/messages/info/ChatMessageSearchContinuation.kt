package chat.messages.info

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the messages use case for this text and message type.
 */
suspend fun searchChatMessages(searchText: String, messageType: Message.Type) {
    MessageUseCases.messagesUseCase.execute(searchText, messageType)
}

/** The same task as a coroutine body: runs the messages use case for the chat's id and type. */
class ChatMessageSearchContinuation(
    private val chatId: String?,
    private val messageType: Message.Type,
    private val completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        chatId?.let { searchChatMessages(it, messageType) }
    }
}

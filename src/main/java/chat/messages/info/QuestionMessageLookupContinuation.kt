/*
 * Returns the first question-type message from the first list the chat's messages flow emits, or
 * null if the data, the emission or the list is missing or empty.
 */
package chat.messages.info

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.flow.firstOrNull

suspend fun lookupQuestionMessage(chatId: String): Message? {
    val messagesFlow = MessageUseCases.messagesFlowUseCase
        .getMessages(chatId, null, Message.Type.Question).data ?: return null
    val messages = messagesFlow.firstOrNull()
    return messages?.takeIf { it.isNotEmpty() }?.first()
}

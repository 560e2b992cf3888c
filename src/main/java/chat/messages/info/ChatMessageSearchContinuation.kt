package chat.messages.info

import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * Runs the messages use case for this text and message type.
 */
suspend fun searchChatMessages(searchText: String, messageType: Message.f_2) {
    MessageUseCases.messagesUseCase.execute(searchText, messageType)
}

/*
 * Passes a chat id and visitor id to the messages repository's updateChat.
 */
package chat.messages.info

suspend fun lookupChatId(chatId: String, visitorId: String) {
    MessageUseCases.messagesUseCase.repository.updateChat(chatId, visitorId)
}

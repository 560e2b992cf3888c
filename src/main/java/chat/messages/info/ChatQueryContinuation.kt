/*
 * Has the chat history local data source fetch one chat's messages, discarding the result.
 */
package chat.messages.info

suspend fun fetchChatHistory(chatId: String) {
    MessageUseCases.chatHistoryUseCase.repository.localDataSource.fetchMessages(chatId)
}

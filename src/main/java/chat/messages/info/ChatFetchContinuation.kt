/*
 * Returns the data of the repository's getChat result for one chat id.
 */
package chat.messages.info

suspend fun fetchChat(chatId: String): Any? {
    return MessageUseCases.chatUseCase.repository.getChat(null, chatId, true).data
}

package usecases

import repositories.MessagesRepository

/** The images of one chat, for the image viewer. */
class GetMediaMessages(val repository: MessagesRepository) {
    operator fun invoke(chatId: String) = repository.getMediaMessages(chatId)
}

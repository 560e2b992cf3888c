package usecases

import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.flow.Flow
import repositories.MessagesRepository

/** Stores messages (repository.addMessages); invoke(message) stores one, replacing a stored copy. */
class AddMessage(val repository: MessagesRepository) {
    suspend operator fun invoke(message: Message) = repository.addMessages(listOf(message), true)
}

/** Stops a file transfer (source.cancelMessageTransfer). */
class CancelMessageTransfer(val source: MessagesRepository)

/** Reads a chat's top/bottom sync state (source.getMessageSyncData). */
class GetTopAndBottomSyncCompletionData(val source: MessagesRepository)

/** Sets a message's typing flag (repository.localDataSource().setTypingStatus). */
class UpdateMessageTypingStatus(val repository: MessagesRepository)

/** Writes a message's extras (source.localDataSource().updateExtras). */
class UpdateMessageExtras(val source: MessagesRepository) {
    suspend operator fun invoke(chatId: String, messageId: String, extras: Message.Extras?) {
        source.localDataSource().updateExtras(chatId, messageId, extras?.let { settings.AppSettings.gson.toJson(it) })
    }
}

/** The chat's messages as a Flow that follows the table. */
class GetMessages(val repository: MessagesRepository) {
    operator fun invoke(chatId: String, sessionId: String?): SalesIQResult<Flow<List<Message>>> =
        SalesIQResult.success(repository.getMessages(chatId))
}

/** Stores or sends one message: source(message, isNew). */
class SyncMessage(val repository: MessagesRepository) {
    val source: suspend (Message, Boolean) -> SalesIQResult<Message> = { message, isNew ->
        repository.syncMessage(message, isNew)
    }

    /** Sends the message; a retry sends a message that is already stored again. */
    suspend operator fun invoke(message: Message, isRetry: Boolean) = repository.syncMessage(message, !isRetry)
}

/** Sets one message's status: invoke(chatId, messageId, status). */
class UpdateMessageStatus(val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String, messageId: String, status: Message.Status) {
        repository.localDataSource().updateMessageStatus(chatId, messageId, status)
    }
}

/** Mails a conversation's transcript (repository.mailTranscript). */
class MailTranscript(val repository: MessagesRepository)

/** How a transcript load was started. */
enum class SyncParams { Initial, LoadMore, Reconnection }

/** Loads a conversation's transcript from the server into the table (source.loadTranscript). */
class SyncMessagesTranscript(val source: MessagesRepository)

/** Drops every message of a chat. */
class ClearMessages(val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String) = repository.clearMessages(chatId)
}

/** Deletes a message: shown as deleted, and gone from the conversation on the server. */
class DeleteMessage(val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String, messageId: String) = repository.deleteMessage(chatId, messageId)
}

/** Fetches a message's file into the cache (repository.downloadMessageFile). */
class DownloadMessageFile(val repository: MessagesRepository) {
    suspend operator fun invoke(message: Message) = repository.downloadMessageFile(message)
}

/** The chat's last message. */
class GetLastMessage(val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String) = repository.getLastMessage(chatId)
}

/** One message of the chat by its uid. */
class GetMessage(val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String, uniqueId: String) = repository.getMessage(chatId, uniqueId)
}

/** How many messages the chat keeps. */
class GetMessagesCount(val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String) = repository.getMessagesCount(chatId)
}

/** Stores messages, replacing the ones kept under the same uids. */
class InsertMessages(val repository: MessagesRepository) {
    suspend operator fun invoke(messages: List<Message>) = repository.addMessages(messages, true)
}

/** Every message of the chat counts as read. */
class MarkMessagesRead(val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String) =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { repository.localDataSource().markRead(chatId) }
}

/** Sends a message that failed again. */
class ResendMessage(val repository: MessagesRepository) {
    suspend operator fun invoke(message: Message) = repository.syncMessage(message.copy(status = Message.Status.Sending), false)
}

/** Stores one message unless it is kept already. */
class SaveMessage(val repository: MessagesRepository) {
    suspend operator fun invoke(message: Message) = repository.addMessages(listOf(message), false)
}

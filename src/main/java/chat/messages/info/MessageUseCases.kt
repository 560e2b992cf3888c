package chat.messages.info

import chat.provider.ConversationSync
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import repositories.MessagesRepository

/** The chat and message use cases that the top-level shortcuts of this package run. */
object MessageUseCases {
    private val messages: MessagesRepository by lazy { MessagesRepository(MobilistenInitProvider.application!!) }

    /** Chats of the conversations table. */
    class ChatRepository {
        /** The chat with this id (chat id or conversation id), read off the main thread. */
        suspend fun getChat(visitorId: String?, chatId: String, anyId: Boolean): SalesIQResult<SalesIQChat?> =
            withContext(Dispatchers.IO) {
                SalesIQResult.success(if (anyId) ConversationSync.getChatWithAnyId(chatId) else ConversationSync.getChat(chatId))
            }

        /** Keeps the visitor id the server gave the chat. */
        suspend fun updateChat(chatId: String, visitorId: String) = withContext(Dispatchers.IO) {
            ConversationSync.getChatWithAnyId(chatId)?.let {
                it.visitorid = visitorId
                ConversationSync.syncConversation(it)
            }
        }
    }

    class ChatUseCase(val repository: ChatRepository)

    /** Drops the chat's messages of a type once they are answered (the feedback request). */
    class MessagesUseCase(val repository: ChatRepository) {
        suspend fun execute(chatId: String, type: Message.Type) = withContext(Dispatchers.IO) {
            messages.localDataSource().deleteMessages(chatId, type)
        }
    }

    class HistoryDataSource {
        suspend fun fetchMessages(chatId: String): List<Message> = messages.getMessagesOnce(chatId)
    }

    class HistoryRepository(val localDataSource: HistoryDataSource)

    class ChatHistoryUseCase(val repository: HistoryRepository)

    /** The chat's messages of one type, following the table. */
    class MessagesFlowUseCase {
        fun getMessages(chatId: String, sessionId: String?, type: Message.Type): SalesIQResult<Flow<List<Message>>> =
            SalesIQResult.success(messages.getMessages(chatId).map { list -> list.filter { it.messageType == type } })
    }

    val chatUseCase = ChatUseCase(ChatRepository())
    val messagesUseCase = MessagesUseCase(ChatRepository())
    val chatHistoryUseCase = ChatHistoryUseCase(HistoryRepository(HistoryDataSource()))
    val messagesFlowUseCase = MessagesFlowUseCase()
}

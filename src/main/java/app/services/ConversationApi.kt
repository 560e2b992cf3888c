package app.services

import app.chat.actions.SingletonProvider
import app.preferences.AppSettings
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import repositories.MessagesRepository

/** The questions of a conversation, as the form finds them before it starts or leaves the chat. */
class ConversationApi(val appSettings: AppSettings) {
    private val messages: MessagesRepository
        get() = SingletonProvider.messagesRepositoryProvider() as MessagesRepository

    /**
     * The chat's messages of this type, as they are stored; deptId carries the chat id, as the
     * form passes it.
     */
    fun fetchQuestion(convId: String?, deptId: String?, type: Message.Type): SalesIQResult<Flow<List<Message>>> {
        val chatId = deptId ?: return SalesIQResult.failure(SalesIQResult.Error(-1, "No chat for conversation $convId"))
        return SalesIQResult.success(messages.getMessages(chatId).map { list -> list.filter { it.messageType == type } })
    }
}

package app.services

import app.chat.actions.SingletonProvider
import app.preferences.AppSettings
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.flow.first
import repositories.MessagesRepository

/** Finds a chat's latest message of a type (a call's question, when its message could not be left). */
class ChatLookupService(val appSettings: AppSettings) {
    private val messages: MessagesRepository
        get() = SingletonProvider.messagesRepositoryProvider() as MessagesRepository

    suspend fun lookupChat(chatId: String?, type: Message.Type): Message? =
        chatId?.let { id -> messages.getMessages(id).first().lastOrNull { it.messageType == type } }
}

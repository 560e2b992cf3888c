package app.services

import app.chat.actions.SingletonProvider
import app.preferences.AppSettings
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import repositories.MessagesRepository

/** Keeps the visitor's question with the chat, so the chat screen shows it as the first message. */
class QuestionSender(val appSettings: AppSettings) {
    private val messages: MessagesRepository
        get() = SingletonProvider.messagesRepositoryProvider() as MessagesRepository

    suspend fun sendQuestion(question: Message, isNew: Boolean): SalesIQResult<Message> = messages.syncMessage(question, isNew)

    suspend fun send(question: Message, isNew: Boolean): SalesIQResult<Message> = sendQuestion(question, isNew)
}

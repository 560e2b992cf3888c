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

    /**
     * The question is kept with the chat only: its conversation is not on the server yet, and the
     * start (or leave-message) request carries it there. A new question leaves a kept one as it is.
     */
    suspend fun sendQuestion(question: Message, isNew: Boolean): SalesIQResult<Message> {
        messages.addMessages(listOf(question), !isNew)
        return SalesIQResult.success(question)
    }

    suspend fun send(question: Message, isNew: Boolean): SalesIQResult<Message> = sendQuestion(question, isNew)
}

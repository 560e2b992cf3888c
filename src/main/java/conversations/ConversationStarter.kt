package conversations

import app.chat.conversation.ChatSource
import com.zoho.livechat.android.models.SalesIQChat

class ConversationStarter(val conversationsRepository: ChatSource) {

    /**
     * Forwards every argument unchanged, including null ids and extras, to the repository.
     */
    suspend fun startConversation(question: String, widgetId: Int? = null, deptId: Long? = null, handoverId: Long? = null, extras: SalesIQChat.Extras? = null) =
        conversationsRepository.startConversation(question, widgetId, deptId, handoverId, extras)

}

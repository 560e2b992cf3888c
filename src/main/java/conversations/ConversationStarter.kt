package conversations

import app.chat.conversation.ChatSource
import app.chatflow.ChatType
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.utils.LiveChatUtil
import types.ConversationType

class ConversationStarter(val conversationsRepository: ChatSource) {

    /**
     * Forwards every argument unchanged, including null ids and extras, to the repository.
     */
    suspend fun startConversation(question: String, widgetId: Int? = null, deptId: Long? = null, handoverId: Long? = null, extras: SalesIQChat.Extras? = null) =
        conversationsRepository.startConversation(question, widgetId, deptId, handoverId, extras)

    /**
     * Opens on the server the conversation of a chat kept here under its acknowledgement key
     * (conversationIdLocal), with the question stored for it (a triggered chat: none, sent empty),
     * in the chat's department. The context id goes as the reference id; callback runs on the main thread once the request is
     * under way. The open request reads the visitor's and the device's details itself.
     */
    suspend fun sendMessage(
        conversationIdLocal: String,
        chatId: String?,
        sourceName: String,
        chatPushedBy: ChatType,
        isMessagePushedDuringBotChatViaSchedule: Boolean,
        isAutoReplySendDirectly: Boolean,
        contextId: String?,
        extraData: String?,
        deviceInfo: String?,
        callback: () -> Unit
    ): SalesIQResult<Unit> {
        val chat = LiveChatUtil.getChatWithAnyId(chatId ?: conversationIdLocal)
        val result = conversationsRepository.startConversation(
            conversationIdLocal, chat?.question ?: if (chat?.isTriggeredChat == true) "" else null, null,
            if (chatPushedBy == ChatType.Call) ConversationType.Call else ConversationType.Chat,
            false, isAutoReplySendDirectly, contextId, chat?.deptid, null, null, callback
        )
        return if (result.isSuccess) {
            SalesIQResult.success(Unit)
        } else {
            SalesIQResult.failure(SalesIQResult.Error(result.error?.code ?: -1, result.error?.message ?: result.exception?.message))
        }
    }

}

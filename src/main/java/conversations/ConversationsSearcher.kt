package conversations

import app.chat.conversation.ChatSource
import app.chatflow.ChatType
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.conversations.domain.entities.LeaveMessageResponse
import types.ConversationType

/**
 * Exposes the repository it was constructed with, and leaves a message through it.
 */
class ConversationsSearcher(val conversationsRepository: ChatSource) {

    /**
     * Leaves the visitor's question as a message (the chat or call is missed) in the department
     * chosen on the form; the chat's stored question goes with it. The visitor is this device.
     */
    suspend fun sendLeaveMessage(
        dId: String?,
        cId: String?,
        deptId: String,
        content: String,
        visitorId: String,
        chType: ChatType
    ): SalesIQResult<LeaveMessageResponse> = conversationsRepository.leaveMessage(
        dId, cId, visitorId, deptId, content,
        if (chType == ChatType.Call) ConversationType.Call else ConversationType.Chat
    ).toSalesIQResult()
}

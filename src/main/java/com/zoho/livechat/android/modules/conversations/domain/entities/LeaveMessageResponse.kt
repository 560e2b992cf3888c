package com.zoho.livechat.android.modules.conversations.domain.entities

/** The result of leaving a message: the conversation's chat id, when the server made one. */
data class LeaveMessageResponse(val chatId: String?, val isSuccess: Boolean) {
    fun isConversationStarted(): Boolean = isSuccess && chatId != null
}

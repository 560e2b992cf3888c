package com.zoho.livechat.android.modules.messages.domain.entities

/** How far the chat's messages are loaded: from the top (oldest) and to the bottom (newest). */
data class MessageSyncData(
    val chatId: String? = null,
    val isAllMessagesReceivedFromTop: Boolean = false,
    val isAllMessagesReceivedFromBottom: Boolean = false
)

package com.zoho.livechat.android.modules.conversations.data.local.entities

/**
 * A triggered chat that waits for its trigger: the bot expected to attend it, whether an
 * intelligent trigger started it, its acknowledgement key and when it started waiting.
 */
data class WaitingChatDetails(
    val attenderId: String?,
    val attenderName: String?,
    val isIntelligentTrigger: Boolean,
    val id: String? = null,
    val waitingSince: Long? = null,
)

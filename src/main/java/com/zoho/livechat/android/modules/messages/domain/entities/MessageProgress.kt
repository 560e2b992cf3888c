package com.zoho.livechat.android.modules.messages.domain.entities

/** Upload or download progress (0-100) of a message's file. */
data class MessageProgress(val messageId: String, val progress: Int)

package app.chat

import com.zoho.livechat.android.models.SalesIQChat

/** The chat a screen or task works on. */
class ChatSession(@JvmField val chatInfo: SalesIQChat)

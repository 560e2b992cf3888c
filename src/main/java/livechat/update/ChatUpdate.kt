package livechat.update

import com.zoho.livechat.android.models.SalesIQChat

/** A change to a chat, as chat listeners get it; a null chat means the chat is gone or unknown. */
data class ChatUpdate(val chat: SalesIQChat?)

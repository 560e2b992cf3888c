package app.models

import com.google.gson.annotations.SerializedName
import logs.LogEvent

/** A note the chat screen sends to the server's logs to help trace a chat. */
class DebugInfo(message: String?, @SerializedName("chat_id") val chatId: String?) : LogEvent("debug", message)

package app.network

import api.ApiConnection
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.HashMap

/**
 * Sends the text the visitor left in the composer of a chat whose end-chat timer ran out, as the
 * visitor's last message of the conversation (with the live session's id). Blank text sends nothing.
 */
class ChatRequest(
    private val visitorId: String?,
    private val text: String?,
    private val sid: String?,
    private val chatId: String?
) : Thread() {
    override fun run() {
        if (visitorId == null || text.isNullOrBlank()) return
        try {
            val connection = ApiConnection.open(ExtrasSerializer.formatUrl("visitor/v2/%1\$s/conversations/%2\$s/messages", LiveChatUtil.getScreenName(), visitorId), true, false)
            connection.requestMethod = "POST"
            connection.doOutput = true
            val body = HashMap<String, Any?>()
            body["text"] = text
            body["sid"] = sid
            body["chat_id"] = chatId
            streams.IntUtils.writeMap(connection.outputStream, body)
            LiveChatUtil.log("End-chat draft | status code: " + connection.responseCode)
            connection.disconnect()
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }
}

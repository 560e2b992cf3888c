package app.network

import com.zoho.livechat.android.utils.LiveChatUtil
import config.Endpoints
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends the visitor's text (while typing, or as typed) to the server for the visitor's open
 * conversation. The server's address is the REST base URL setting; without it nothing is sent.
 */
class VisitorTextRequest(
    private val visitorId: String?,
    private val text: String,
    private val isTyping: Boolean
) : Thread() {
    override fun run() {
        val baseUrl = Endpoints.setting(Endpoints.BASE_URL)?.trimEnd('/') ?: return
        if (visitorId == null) return
        try {
            val connection = URL("$baseUrl/visitor/v2/${LiveChatUtil.getScreenName()}/conversations/$visitorId/typing")
                .openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            val body = JSONObject().put("text", text).put("typing", isTyping).toString()
            connection.outputStream.use { it.write(body.toByteArray()) }
            connection.responseCode
            connection.disconnect()
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }
}

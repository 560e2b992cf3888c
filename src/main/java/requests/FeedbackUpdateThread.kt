package requests

import com.zoho.livechat.android.utils.LiveChatUtil
import config.Endpoints
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends the visitor's rating ("sad", "neutral", "happy" or "") and comment for a chat to the
 * server (the REST base URL setting); without a base URL or chat nothing is sent.
 */
class FeedbackUpdateThread : Thread() {
    @JvmField
    var chatId: String? = null

    @JvmField
    var visitorId: String? = null

    @JvmField
    var comment: String? = null

    @JvmField
    var rating: String? = null

    override fun run() {
        val baseUrl = Endpoints.setting(Endpoints.BASE_URL)?.trimEnd('/') ?: return
        val conversation = visitorId ?: chatId ?: return
        try {
            val connection = URL("$baseUrl/visitor/v2/${LiveChatUtil.getScreenName()}/conversations/$conversation/feedback")
                .openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            val body = JSONObject().put("chat_id", chatId).put("rating", rating).put("feedback", comment ?: "").toString()
            try {
                connection.outputStream.use { it.write(body.toByteArray()) }
                connection.responseCode
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }
}

package push

import com.zoho.livechat.android.modules.notifications.sdk.entities.SalesIQNotificationPayload
import com.zoho.livechat.android.utils.LiveChatUtil
import handlers.ResultHandler
import results.ErrorInfo
import results.Result

/** Turns an SDK push message's data into the payload the host app is given. */
object PushPayloads {
    const val KEY_SOURCE = "source"
    const val SOURCE_SDK = "siq"
    const val KEY_TYPE = "type"
    const val KEY_CHAT_ID = "chat_id"
    const val KEY_VISITOR_ID = "visitor_id"
    const val KEY_TITLE = "title"
    const val KEY_MESSAGE = "message"
    const val KEY_SENDER = "sender"
    const val KEY_OPERATOR_ID = "operator_id"
    const val KEY_OPERATOR_NAME = "operator_name"
    const val KEY_DEPARTMENT = "department"

    /**
     * Answers the payload for the message's type ("chat" or "endChatDetails"); data that is not an
     * SDK message, or of another type, fails with code 100. [fromTap] is true when the visitor
     * tapped the notification.
     */
    @JvmStatic
    fun getPayload(data: Map<*, *>, fromTap: Boolean, handler: ResultHandler) {
        val payload = if (data[KEY_SOURCE] != SOURCE_SDK) null else when (data[KEY_TYPE]) {
            "chat" -> SalesIQNotificationPayload.Chat(
                LiveChatUtil.getString(data[KEY_MESSAGE]),
                LiveChatUtil.getString(data[KEY_VISITOR_ID]),
                LiveChatUtil.getString(data[KEY_CHAT_ID]),
                LiveChatUtil.getString(data[KEY_OPERATOR_NAME]),
                null,
                LiveChatUtil.getString(data[KEY_DEPARTMENT]),
                LiveChatUtil.getString(data[KEY_OPERATOR_ID]),
                LiveChatUtil.getString(data[KEY_SENDER]),
                LiveChatUtil.getString(data[KEY_TITLE]),
            )
            "endChatDetails" -> SalesIQNotificationPayload.EndChatDetails(
                LiveChatUtil.getString(data[KEY_CHAT_ID]),
                LiveChatUtil.getString(data[KEY_MESSAGE]),
            )
            else -> null
        }
        handler.onResult(
            if (payload != null) Result(true, payload, null)
            else Result(false, null, ErrorInfo(100, "Not a notification payload of the SDK"))
        )
    }
}

package sync

import android.app.Application
import com.google.gson.JsonElement
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.utils.LiveChatUtil
import wms.WmsRepository

/** Deletes the visitor's conversations on the server. */
class ConversationApi(val application: Application) {
    /** Deletes the conversation (its conversation id, else its chat id). Without a screen name nothing is sent. */
    suspend fun deleteConversation(chatId: String, visitorId: String?): SalesIQResponse<JsonElement>? {
        val screenName = LiveChatUtil.getScreenName() ?: return null
        return WmsRepository.request(
            "DELETE", WmsRepository.url("visitor/v2/%1\$s/conversations/%2\$s", screenName, visitorId ?: chatId), null, JsonElement::class.java
        )
    }
}

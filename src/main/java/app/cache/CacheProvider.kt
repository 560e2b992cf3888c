package app.cache

import com.google.gson.JsonObject
import com.zoho.livechat.android.models.SalesIQChat
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's in-memory common values (read through app.cachesupport.cache): a cached value, the
 * conversation attributes set per acknowledgement key and last, and the host app's extra data.
 */
object CacheProvider {
    class Values {
        @Volatile
        var cachedValue: String? = null
        val conversationAttributesMap: MutableMap<String, SalesIQChat.Extras.Attributes> = ConcurrentHashMap()

        @Volatile
        var lastConversationAttributes: SalesIQChat.Extras.Attributes? = null

        @Volatile
        var extraData: JsonObject = JsonObject()
    }

    @JvmField
    val values = Values()
}

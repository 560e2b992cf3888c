package app.preferences

import app.cache.CacheProvider
import app.cachesupport.cache
import app.commonpreferences.CommonPreferencesRepository
import app.json.toPlainValue
import app.resultmapping.toOperationResult
import com.zoho.livechat.android.utils.LiveChatUtil

internal class JsonMapReader(
    private val commonPreferencesRepository: CommonPreferencesRepository,
) {
    /**
     * Builds a new HashMap from the cache's extraData, turning each value into a plain value; any
     * exception is logged and becomes a failed operation result.
     */
    fun getExtraDataMap() = runCatching {
        with(
            receiver = CacheProvider,
        ) {
            val map = HashMap<String, Any?>()
            // Entries are copied one by one, so the caller's map is separate from the cache
            // object.
            for ((key, value) in cache.extraData.entrySet()) {
                map[key] = value.toPlainValue()
            }
            map
        }
    }
        .onFailure(
            action = LiveChatUtil::log,
        )
        .toOperationResult()
}

/*
 * Reads a boolean preference from the local cache, logs anything thrown on the way, and converts
 * the outcome with toOperationResult.
 */
package conversations

import cache.LocalCache
import app.chat.conversation.ChatSource
import com.zoho.livechat.android.utils.LiveChatUtil
import editing.JsonMapper
import app.resultmapping.toOperationResult
import preferencekeys.ConfigKeys
import support.TimeFormatter

class PreferenceReader(val conversationsRepository: ChatSource) {

    fun readBooleanPreference(preferenceKey: ConfigKeys, default: Boolean) =
        (
            runCatching {
                TimeFormatter.getStore()
                // A key with no stored value yields the given default.
                LocalCache.preferences[JsonMapper.keyOf(preferenceKey)] ?: default
            }
                .onFailure { LiveChatUtil.log(it) }
        ).toOperationResult()

}

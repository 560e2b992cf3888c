package conversations

import cache.LocalCache
import chatdata.ChatSource
import com.zoho.livechat.android.utils.LiveChatUtil
import keys.JsonMapper
import mapping.ColorUtils
import preferences.ConfigKeys
import support.TimeFormatter

class PreferenceReader(val conversationsRepository: ChatSource) {

    /**
     * Exceptions are logged and handed to ColorUtils.toResult rather than thrown; a missing or
     * null stored value yields default.
     */
    fun readBooleanPreference(preferenceKey: ConfigKeys, default: Boolean) =
        ColorUtils.toResult(
            runCatching {
                TimeFormatter.getStore()
                LocalCache.preferences[JsonMapper.keyName(preferenceKey)] ?: default
            }
                .onFailure { LiveChatUtil.log(it) }
        )

}

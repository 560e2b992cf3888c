package storage

import android.app.Application
import android.content.SharedPreferences
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceConfig
import preferencekeys.ConfigKeys
import results.DataResult
import session.ChannelStore

/** The SDK's stored values about the app and the visitor, read from its preferences file. */
class LocalStorage(val application: Application) {

    private fun preferences(): SharedPreferences? = DeviceConfig.getPreferences()

    fun getStringValue(key: String): DataResult<String?> = DataResult(preferences()?.getString(key, null))

    fun getBooleanValue(key: String, default: Boolean): DataResult<Boolean?> =
        DataResult(runCatching { preferences()?.getBoolean(key, default) }.getOrNull() ?: default)

    fun contains(key: String): DataResult<Boolean> = DataResult(preferences()?.contains(key) == true)

    fun remove(key: String): DataResult<Unit> {
        preferences()?.edit()?.remove(key)?.apply()
        return DataResult(Unit)
    }

    fun getVisitorName(): String? = preferences()?.getString(ConfigKeys.VisitorName.key, null)

    fun getScreenName(): String? = LiveChatUtil.getScreenName()

    fun getAppId(): String? = LiveChatUtil.getAppID()

    fun getVisitorWmsId(): String? = LiveChatUtil.getAVUID()

    fun getVisitorKey(): String? = preferences()?.getString(KEY_VISITOR_KEY, null)

    fun getPageUrl(): String? = preferences()?.getString(KEY_PAGE_URL, null)

    fun getPageTitle(): String? = preferences()?.getString(KEY_PAGE_TITLE, null)

    fun getChannel(): Channel? = ChannelStore.getChannel()

    companion object {
        const val KEY_VISITOR_KEY = "visitor_key"
        /** The app screen the visitor is on, as the host app reports it. */
        const val KEY_PAGE_URL = "page_url"
        const val KEY_PAGE_TITLE = "page_title"
    }
}

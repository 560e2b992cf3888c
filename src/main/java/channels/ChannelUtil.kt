package channels

import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceConfig

/** Whether a channel is on for this app: chat follows the SDK's enabled flag, calls their own setting. */
object ChannelUtil {
    const val KEY_CALL_ENABLED = "call_enabled"

    @JvmStatic
    fun isEnabled(type: ChannelType): Boolean = when (type) {
        ChannelType.Chat -> LiveChatUtil.isEnabled()
        ChannelType.Call -> LiveChatUtil.isEnabled() && DeviceConfig.getPreferences()?.getBoolean(KEY_CALL_ENABLED, false) == true
    }
}

package device

import android.os.Build
import sdk.SdkState

/** What the SDK knows of the device and the running app: which chat screen is open. */
object DeviceInfo {
    @Volatile
    private var openChatId: String? = null

    /** Marks the chat as shown (or no longer shown) on screen. */
    @JvmStatic
    fun setChatOpen(chatId: String?, isOpen: Boolean) {
        if (isOpen) {
            openChatId = chatId
        } else if (openChatId == chatId) {
            openChatId = null
        }
    }

    /** True while the chat's screen is open, so its new messages need no notification. */
    @JvmStatic
    fun isChatOpen(chatId: String?): Boolean = chatId != null && openChatId == chatId

    /** Cleared while the host app keeps the SDK from opening its live connection. */
    @JvmField
    @Volatile
    var connectionAllowed: Boolean = true

    /**
     * The agent header sent with REST calls: platform, OS release and the host app's package;
     * withModel adds the device maker and model.
     */
    @JvmStatic
    fun agentHeader(withModel: Boolean): String {
        val agent = StringBuilder("Android/").append(Build.VERSION.RELEASE)
        if (withModel) {
            agent.append(" (").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append(')')
        }
        SdkState.application?.let { agent.append(' ').append(it.packageName) }
        return agent.toString()
    }
}

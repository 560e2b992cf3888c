package device

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.util.TypedValue
import android.os.Build
import app.triggers.PreferenceHelper
import com.google.gson.JsonObject
import livechat.common.SessionTable
import preferencekeys.ConfigKeys
import com.zoho.livechat.android.provider.MobilistenInitProvider
import java.util.UUID
import sdk.SdkState
import java.util.Locale
import java.util.TimeZone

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

    /**
     * Takes the device's current details (OS release, maker and model, app version, locale and
     * time zone; an unknown one is left out of the session) into the SDK's preferences (ConfigKeys.DeviceDetails) and, when given, into the
     * session table. Unless [force], unchanged details are not written again. Returns whether the
     * stored details changed.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun refresh(context: Context, session: SessionTable?, force: Boolean): Boolean {
        val details = JsonObject().apply {
            addProperty("os", "Android")
            addProperty("os_version", Build.VERSION.RELEASE)
            addProperty("manufacturer", Build.MANUFACTURER)
            addProperty("model", Build.MODEL)
            addProperty("app_version", context.packageManager.getPackageInfo(context.packageName, 0).versionName)
            addProperty("locale", Locale.getDefault().toLanguageTag())
            addProperty("timezone", TimeZone.getDefault().id)
        }
        session?.table?.let { table -> details.entrySet().filter { !it.value.isJsonNull }.forEach { (key, value) -> (table as MutableMap<Any, Any>)[key] = value.asString } }
        val text = details.toString()
        val changed = PreferenceHelper.getStringPreference(ConfigKeys.DeviceDetails) != text
        if (changed || force) {
            PreferenceHelper.putStringPreference(ConfigKeys.DeviceDetails, text).commit(true)
        }
        return changed
    }

    /** Whether a network is up. */
    @JvmStatic
    fun isConnected(): Boolean = DeviceUtils.isNetworkAvailable()

    /** The device details refresh() last kept (JSON), or null before the first refresh. */
    @JvmStatic
    fun getDeviceInfo(): String? = PreferenceHelper.getStringPreference(ConfigKeys.DeviceDetails)

    /** Which chat's screen is open, as one value. */
    class OpenChatState(@JvmField val isOpen: Boolean, @JvmField val chatId: String?)

    @JvmStatic
    fun getOpenChatState(): OpenChatState = openChatId.let { OpenChatState(it != null, it) }

    @JvmStatic
    fun setOpenChat(chatId: String?, isOpen: Boolean) = setChatOpen(chatId, isOpen)

    /** The SDK's preferences (DeviceConfig's file), or null before the SDK has an application. */
    @JvmStatic
    fun getPreferences() = DeviceConfig.getPreferences()

    /** This install's id, made on first use and kept in the SDK's preferences. */
    @JvmStatic
    @Synchronized
    fun getDeviceId(): String {
        val preferences = MobilistenInitProvider.application.getSharedPreferences("siq_device", 0)
        return preferences.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("device_id", it).apply() }
    }

    /** Where the visitor came from: the host app's package. */
    @JvmStatic
    fun referrer(): String? = SdkState.application?.packageName ?: MobilistenInitProvider.application?.packageName

    /** Density-independent pixels as whole pixels of this device's screen. */
    @JvmStatic
    fun dpToPx(dp: Float): Int =
        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics))

    @JvmStatic
    fun toPx(dp: Float): Int = dpToPx(dp)

    /** The typefaces the chat's texts use. */
    class Fonts {
        @JvmField
        val regular: Typeface = Typeface.DEFAULT

        @JvmField
        val bold: Typeface = Typeface.DEFAULT_BOLD

        /** Titles (screen and preview titles). */
        @JvmField
        val titleFont: Typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        @JvmField
        val regularFont: Typeface = regular

        @JvmField
        val mediumFont: Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

        /** The same fonts under the names the cards and lists read them by. */
        @JvmField
        val typeface: Typeface = regular

        @JvmField
        val font: Typeface = regular

        @JvmField
        val textTypeface: Typeface = regular

        @JvmField
        val medium: Typeface = mediumFont

        @JvmField
        val headerTypeface: Typeface = mediumFont
    }

    /** Height of the system navigation bar, from the framework's dimension; 0 where there is none. */
    @JvmStatic
    fun getNavigationBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    private val fonts = Fonts()

    @JvmStatic
    fun getFonts(): Fonts = fonts

    @JvmStatic
    fun fonts(): Fonts = fonts

    @JvmStatic
    fun getTypefaces(): Fonts = fonts

    @JvmStatic
    fun getFontProvider(): Fonts = fonts

    @JvmStatic
    fun getFontConfig(): Fonts = fonts

    @JvmStatic
    fun getInstance(): Fonts = fonts

    @JvmStatic
    val fontSettings: Fonts
        get() = fonts

    /** The screen's size in pixels. */
    @JvmStatic
    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    /** The screen's width and height in pixels. */
    @JvmStatic
    fun getDisplaySize(): android.graphics.Point = android.graphics.Point(screenWidth(), screenHeight())
}

package device

import android.graphics.Typeface
import android.net.ConnectivityManager
import chat.provider.ConversationSync

/** The device facts the screens ask for: the text font set and whether a network is up. */
object DeviceUtils {
    class FontSet(val regular: Typeface, val medium: Typeface)

    private val fonts by lazy { FontSet(Typeface.create("sans-serif", Typeface.NORMAL), Typeface.create("sans-serif-medium", Typeface.NORMAL)) }

    @JvmStatic
    fun getFontSet(): FontSet = fonts

    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val manager = ConversationSync.context().getSystemService(ConnectivityManager::class.java) ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}

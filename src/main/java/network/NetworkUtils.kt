package network

import android.content.Context
import android.net.ConnectivityManager
import com.zoho.livechat.android.provider.MobilistenInitProvider

/** Whether the device is online, as the cards check before they send. */
object NetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val context = MobilistenInitProvider.getApplication() ?: return false
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}

// Stands in for Glide's FrameworkConnectivityMonitor network callback (kind 1): network changes go
// to the holder's connectivity listener.
package app.connectivity

import android.net.ConnectivityManager
import android.net.Network
import com.bumptech.glide.manager.ConnectivityMonitor

class NetworkCallbackAdapter(val holder: Any, val kind: Int) : ConnectivityManager.NetworkCallback() {
    private fun listener(): ConnectivityMonitor.ConnectivityListener? =
        (holder as? app.livechat.StateHolder)?.primary as? ConnectivityMonitor.ConnectivityListener

    override fun onAvailable(network: Network) {
        listener()?.onConnectivityChanged(true)
    }

    override fun onLost(network: Network) {
        listener()?.onConnectivityChanged(false)
    }
}

// Stands in for Glide's FrameworkConnectivityMonitor network callback (kind 1): network changes go
// to the holder's connectivity listener.
package app.connectivity

import android.net.ConnectivityManager
import android.net.Network
import com.bumptech.glide.manager.n_2

class NetworkCallbackAdapter(val holder: Any, val kind: Int) : ConnectivityManager.NetworkCallback() {
    private fun listener(): n_2? = (holder as? app.livechat.StateHolder)?.primary as? n_2

    override fun onAvailable(network: Network) {
        listener()?.onConnectivityChanged(true)
    }

    override fun onLost(network: Network) {
        listener()?.onConnectivityChanged(false)
    }
}

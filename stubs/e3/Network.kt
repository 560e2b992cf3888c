// Stands in for WorkManager's shared network callback and its log tag (newer work-runtime; not in
// 2.7.1): the callbacks that share one registered request, under one lock.
package e3

import Mb.NetworkKey
import android.net.ConnectivityManager

object NetworkTags {
    const val TAG = "WM-NetworkRequestConstraintController"
}

class SharedNetworkCallback : ConnectivityManager.NetworkCallback() {
    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        val callbacks = LinkedHashMap<NetworkKey, Any>()

        @JvmField
        var sharedCallback: SharedNetworkCallback? = null

        @JvmField
        var registered = false
    }
}

// Stands in for WorkManager's per-request network callback (newer work-runtime; not in 2.7.1).
package Nc

import android.net.ConnectivityManager

open class ConnectivityCallback : ConnectivityManager.NetworkCallback()

// Stands in for Firebase's options and FirebaseApp.initializeApp (firebase-common is not on this
// build's class path): the options of an app, and one app handle per name in this process.
package P6

import android.content.Context
import firebase.FirebaseAppHandle

class AppOptions(
    val applicationId: String?,
    val apiKey: String?,
    val databaseUrl: String?,
    val gaTrackingId: String?,
    val gcmSenderId: String?,
    val storageBucket: String?,
    val projectId: String?
)

object AppInstance {
    private val apps = HashMap<String, FirebaseAppHandle>()

    /** The app under this name, created with these options the first time. */
    @JvmStatic
    fun initialize(options: AppOptions, context: Context, name: String): FirebaseAppHandle = synchronized(apps) {
        apps.getOrPut(name) { FirebaseAppHandle(name, options) }
    }
}

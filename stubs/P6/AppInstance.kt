// Stands in for Firebase's options and app (firebase-common is not on this build's class path):
// the options of an app, and the apps initialised by name in this process.
package P6

import android.content.Context

class AppOptions(
    val applicationId: String?,
    val apiKey: String?,
    val databaseUrl: String?,
    val gaTrackingId: String?,
    val gcmSenderId: String?,
    val storageBucket: String?,
    val projectId: String?
)

class AppInstance private constructor(val name: String, val options: AppOptions, val context: Context) {
    companion object {
        private val apps = HashMap<String, AppInstance>()

        /** The app under this name, created with these options the first time. */
        @JvmStatic
        fun initialize(options: AppOptions, context: Context, name: String): AppInstance = synchronized(apps) {
            apps.getOrPut(name) { AppInstance(name, options, context.applicationContext ?: context) }
        }
    }
}

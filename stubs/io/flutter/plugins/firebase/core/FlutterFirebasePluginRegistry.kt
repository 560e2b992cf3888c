// Stands in for the Firebase core Flutter plugin's registry (not served): the constants each
// registered Firebase plugin gives the host app for an app.
package io.flutter.plugins.firebase.core

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import firebase.FirebaseAppHandle
import java.util.concurrent.ConcurrentHashMap

object FlutterFirebasePluginRegistry {
    private val plugins = ConcurrentHashMap<String, (FirebaseAppHandle) -> Map<String, Any?>>()

    @JvmStatic
    fun registerPlugin(channelName: String, constants: (FirebaseAppHandle) -> Map<String, Any?>) {
        plugins[channelName] = constants
    }

    @JvmStatic
    fun getPluginConstantsForFirebaseApp(app: FirebaseAppHandle): Task<Map<String, Any?>> =
        Tasks.forResult(plugins.mapValues { it.value(app) })
}

// Stands in for the firebase_core Flutter plugin's pieces (a Flutter plugin, not served here): the
// plugin with its context and custom auth domains, the options message the host sends, and the
// init result it answers.
package jd

import android.content.Context

class CorePlugin(val context: Context) {
    companion object {
        @JvmField
        val customAuthDomains: MutableMap<String, String> = HashMap()
    }
}

class AppOptionsMessage(
    val apiKey: String?,
    val appId: String?,
    val databaseUrl: String?,
    val messagingSenderId: String?,
    val projectId: String?,
    val storageBucket: String?,
    val trackingId: String?,
    val authDomain: String?
)

class InitializeAppResult(val name: String, val options: AppOptionsMessage?, val dataCollectionEnabled: Boolean?)

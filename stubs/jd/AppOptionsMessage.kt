// Stands in for the firebase_core Flutter plugin's options message (a Flutter plugin, not served
// here): the options the host sends for an app.
package jd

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

// Stands in for Firebase's common registrar (firebase-common is not on this build's class path): its
// value sanitiser (obfuscated a), which makes a value safe for a user-agent entry.
package com.google.firebase

object FirebaseCommonRegistrar {
    @JvmStatic
    fun a(value: String): String = value.replace(' ', '_').replace('/', '_')
}

// Stands in for Play services' sign-in hub activity (play-services-auth is not used here): the result
// code and data it hands back when sign-in ends (obfuscated a2, b2).
package com.google.android.gms.auth.api.signin.internal

import android.content.Intent
import androidx.fragment.app.FragmentActivity

open class SignInHubActivity : FragmentActivity() {
    @JvmField
    var a2: Int = RESULT_CANCELED

    @JvmField
    var b2: Intent? = null
}

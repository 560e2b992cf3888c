/*
 * Routes activity results back to the waiting ContactLauncher. A result whose request code matches
 * the launcher's is turned into a string or null, then handed to finish together with the stored
 * callback. Modes 0, 1 and 2 read a contact id from the returned data URI, and any other mode
 * reads a picked ringtone URI from the intent extras. The launcher's pendingCallback is shared
 * state: launch sets it and this handler clears it before finishing, so each launch is answered at
 * most once.
 */
package app.contacts

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import compat.IntentHelper

import launcher.BaseLauncher

import plugin.ActivityResultListener

class ActivityResultHandler(
    val owner: BaseLauncher,
    val mode: Int
) : ActivityResultListener {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return when (mode) {
            0 -> {
                val launcher = owner as ContactLauncher
                // Returning false leaves results with other request codes to other listeners.
                if (requestCode != launcher.requestCode) return false

                // A matching result with no callback waiting still counts as handled, and nothing
                // is finished.
                val callback = launcher.pendingCallback ?: return true
                // Cleared before finish, so a repeated result finds no callback and cannot answer
                // the same call twice.
                launcher.pendingCallback = null

                // A cancelled result or one without a data URI gives null, which finish receives
                // as the result.
                val result: String? = if (resultCode == Activity.RESULT_OK && data?.data != null) {
                    val contactUri = data.data!!
                    // parseId reads the last path segment as a number, so a URI ending in /42
                    // gives "42".
                    val id = ContentUris.parseId(contactUri).toString()
                    id
                } else {
                    null
                }
                launcher.finish(callback, result)
                true
            }

            1 -> {
                val launcher = owner as ContactLauncher
                if (requestCode != launcher.requestCode) return false

                val callback = launcher.pendingCallback ?: return true
                launcher.pendingCallback = null

                val result: String? = if (resultCode == Activity.RESULT_OK && data?.data != null) {
                    val contactUri = data.data!!
                    val id = ContentUris.parseId(contactUri).toString()
                    id
                } else {
                    null
                }
                launcher.finish(callback, result)
                true
            }

            2 -> {
                val launcher = owner as ContactLauncher
                if (requestCode != launcher.requestCode) return false

                val callback = launcher.pendingCallback ?: return true
                launcher.pendingCallback = null

                val result: String? = if (resultCode == Activity.RESULT_OK && data?.data != null) {
                    val contactUri = data.data!!
                    val id = ContentUris.parseId(contactUri).toString()
                    id
                } else {
                    null
                }
                launcher.finish(callback, result)
                true
            }

            else -> {
                val launcher = owner as ContactLauncher
                if (requestCode != launcher.requestCode) return false

                val callback = launcher.pendingCallback ?: return true
                launcher.pendingCallback = null

                // Here the picked URI comes from an extra rather than from the data URI, so only
                // the intent itself must be present.
                val result: String? = if (resultCode == Activity.RESULT_OK && data != null) {
                    // From API 33 the URI is read through IntentHelper, and older versions use the
                    // deprecated untyped getParcelableExtra.
                    val uri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        IntentHelper.getPickedUri(data) as Uri?
                    } else {
                        @Suppress("DEPRECATION")
                        data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                    }
                    // A missing extra stays null rather than becoming a string.
                    uri?.toString()
                } else {
                    null
                }
                launcher.finish(callback, result)
                true
            }
        }
    }
}

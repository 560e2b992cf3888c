package util

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.simpfy.R

/** Dialogs the SDK's screens share. */
object DialogHelper {
    /** Permissions the visitor has refused on the permission dialogs. */
    @JvmField
    val deniedPermissions = HashSet<String>()

    /**
     * A permission that can no longer be asked for: the dialog says why ([text]) and its positive
     * button opens the app's settings page, with [requestCode] as the result's request code.
     * Without a screen there is no dialog (null).
     */
    @JvmStatic
    fun showPermissionDialog(activity: Activity?, requestCode: Int, text: String?): Dialog? {
        if (activity == null) return null
        return AlertDialog.Builder(activity)
            .setMessage(text)
            .setPositiveButton(R.string.siq_permission_settings) { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                activity.startActivityForResult(intent, requestCode)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}

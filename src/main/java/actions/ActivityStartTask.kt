package actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.contacts.ContactLauncher

/**
 * Starts a contacts screen for its result under the launcher's request code, on the thread it is
 * posted to. Kind 3 starts the given intent (the insert screen); kind 4 opens the contact at the
 * given URI in the contacts app's editor, which answers with that contact's URI when saved.
 */
class ActivityStartTask(
    val activity: Activity,
    val target: Any,
    val launcher: ContactLauncher,
    val kind: Int
) : Runnable {
    override fun run() {
        val intent = when (kind) {
            3 -> target as Intent
            else -> Intent(Intent.ACTION_EDIT, target as Uri)
        }
        activity.startActivityForResult(intent, launcher.requestCode)
    }
}

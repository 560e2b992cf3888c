/*
 * Handles clicks for several chat dialogs, with one instance per dialog whose fixed index picks
 * the branch. The branches mail a transcript, go back, reconnect the visitor, finish the activity
 * or open a file picker, and they act through the host fragment's view model, activity and
 * launcher.
 */
package app.chat.ui

import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import appstate.ApplicationManager
import device.DeviceInfo
import app.net.NetworkTaskThread
import app.net.VisitorTask
import session.ChatSessionManager
import com.simpfy.R

/**
 * Click handler for the chat screen's dialogs; [index] selects which action runs.
 */
class DialogClickHandler(
    val index: Int,
    val host: ChatFragment,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        when (index) {
            0 -> {
                host.chatViewModel.mailTranscript(host.chat?.visitorid)
            }
            1 -> {
                // The !! throws if the dialog comes in null; it is dismissed before the back
                // press.
                di!!.dismiss()
                host.activity?.onBackPressed()
            }
            2 -> {
                // When offline the dialog stays open and only a toast shows, so the user can tap
                // again.
                if (DeviceInfo.isConnected()) {
                    if (host.chat != null) {
                        ChatSessionManager.setActive(true)
                        // Status 2 starts NetworkTaskThread(1) with the visitor id as subject; any
                        // other status starts VisitorTask with false.
                        if (host.chat?.status == 2) {
                            val visitorTask = NetworkTaskThread(1)
                            visitorTask.subject = host.chat?.visitorid
                            visitorTask.start()
                        } else {
                            VisitorTask(host.chat?.visitorid, false).start()
                        }
                    }
                    // Runs whenever connected, even with a null chat, so the menu refreshes and
                    // the dialog closes in both cases.
                    host.activity?.invalidateOptionsMenu()
                    di!!.dismiss()
                } else {
                    Toast.makeText(
                        ApplicationManager.context,
                        R.string.livechat_common_nointernet,
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            3 -> host.activity?.finish()
            4 -> host.activity?.finish()
            5 -> {
                di?.dismiss()
                val mediaIntent = Intent(Intent.ACTION_GET_CONTENT)
                mediaIntent.type = "*/*"
                mediaIntent.addCategory(Intent.CATEGORY_OPENABLE)
                host.permissionLauncher.launch(mediaIntent)
            }
            else -> host.activity?.finish()
        }
    }
}

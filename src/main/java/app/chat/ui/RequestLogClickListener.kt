package app.chat.ui

import android.content.DialogInterface

/**
 * The request-log dialog's buttons (kind 2): the positive one sends the listed REST calls to the
 * server's logs for the open chat; either closes the dialog.
 */
class RequestLogClickListener(private val host: ChatFragment, private val requests: ArrayList<*>, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            host.sendRequestLog(requests.map { it.toString() })
        }
        dialog.dismiss()
    }
}

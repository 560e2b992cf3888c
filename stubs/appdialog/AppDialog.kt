package appdialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Stands in for AppCompat's AlertDialog under the name the chat screen uses, with the custom view
 * its controller shows open to the caller (the real controller is private).
 */
open class AppDialog(context: Context) : AlertDialog(context) {
    class Controller {
        @JvmField var customView: View? = null
        @JvmField var viewSpacingSpecified = false
    }

    @JvmField
    val controller = Controller()

    override fun onCreate(savedInstanceState: Bundle?) {
        controller.customView?.let { if (controller.viewSpacingSpecified) setView(it, 0, 0, 0, 0) else setView(it) }
        super.onCreate(savedInstanceState)
    }
}

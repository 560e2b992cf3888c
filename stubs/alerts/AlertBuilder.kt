/*
 * Unlike AppCompat's AlertDialog.Builder, which also offers setPositiveButton, setTitle and
 * setMessage, this stub sets only the negative button and the view.
 */
package alerts

import android.content.Context
import android.content.DialogInterface
import android.view.View
import appdialog.AppDialog

/**
 * Stands in for AppCompat's AlertDialog.Builder under the name the chat screen uses: the real
 * builder keeps its button parameters private, these callers set them directly on [params].
 */
class AlertBuilder(private val context: Context) {
    class Params {
        @JvmField var positiveButtonText: CharSequence? = null
        @JvmField var positiveButtonListener: DialogInterface.OnClickListener? = null
        @JvmField var negativeButtonText: CharSequence? = null
        @JvmField var negativeButtonListener: DialogInterface.OnClickListener? = null
        @JvmField var view: View? = null
    }

    @JvmField
    val params = Params()

    fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): AlertBuilder {
        params.negativeButtonText = text
        params.negativeButtonListener = listener
        return this
    }

    fun setView(view: View?): AlertBuilder {
        params.view = view
        return this
    }

    fun create(): AppDialog {
        val dialog = AppDialog(context)
        params.positiveButtonText?.let { dialog.setButton(DialogInterface.BUTTON_POSITIVE, it, params.positiveButtonListener) }
        params.negativeButtonText?.let { dialog.setButton(DialogInterface.BUTTON_NEGATIVE, it, params.negativeButtonListener) }
        dialog.controller.customView = params.view
        return dialog
    }
}

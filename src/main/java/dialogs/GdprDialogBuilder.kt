package dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** Builds the SDK's dialogs (AppCompat alert dialogs in the chat's theme). */
object GdprDialogBuilder {
    @JvmStatic
    fun create(context: Context): alerts.AlertBuilder = alerts.AlertBuilder(context)

    /**
     * Shows an alert with a message, an optional title and up to two buttons; a colour given for a
     * button paints its text. Null without a context.
     */
    @JvmStatic
    fun showDialog(
        context: Context?,
        title: CharSequence? = null,
        message: CharSequence?,
        positiveText: CharSequence?,
        positiveButtonClickListener: DialogInterface.OnClickListener?,
        positiveColor: Int? = null,
        negativeText: CharSequence? = null,
        negativeClickListener: DialogInterface.OnClickListener? = null,
        negativeButtonColor: Int? = null,
        dismissListener: DialogInterface.OnDismissListener? = null,
        isCancelable: Boolean = true
    ): AlertDialog? {
        if (context == null) return null
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(isCancelable)
            .setPositiveButton(positiveText, positiveButtonClickListener)
            .setOnDismissListener(dismissListener)
        if (negativeText != null) builder.setNegativeButton(negativeText, negativeClickListener)
        val dialog = builder.show()
        positiveColor?.let { dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(it) }
        negativeButtonColor?.let { dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(it) }
        // Links in the message (a policy's "learn more") take taps.
        (dialog.findViewById<android.widget.TextView>(android.R.id.message))?.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        return dialog
    }

    @JvmStatic
    fun newBuilder(context: Context): DialogBuilder = DialogBuilder(context)
}

package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * The SDK's dialog base: onShown runs each time its dialog is shown (DialogShowListener kind 0),
 * and FunctionDispatcher mode 0 dismisses it while it is added.
 */
open class AppDialogFragment : DialogFragment() {
    var onShown: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(DialogShowListener(this@AppDialogFragment, 0))
        }
}

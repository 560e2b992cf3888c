/*
 * On dialog show, kind 0 runs the owner fragment's onShown callback if one is set, and any other
 * kind stores the shown dialog in the owner reference.
 */
package app.dialog

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class DialogShowListener(val owner: Any, val kind: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        when (kind) {
            0 -> {
                (owner as AppDialogFragment).onShown?.invoke()
            }
            else -> {
                (owner as Ref.ObjectRef<DialogInterface?>).element = dialogInterface
            }
        }
    }
}

package callbacks

import app.dialog.AppDialogFragment
import dialogs.DepartmentSelectionListener

/** Hands a list's selection to the dialog that shows the list; kind names the list. */
class CallbackAdapter(override val target: AppDialogFragment, val kind: Int) : DepartmentSelectionListener

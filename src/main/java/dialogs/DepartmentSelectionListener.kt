package dialogs

/** Set on the department list; a row tap reaches the dialog that is its target. */
interface DepartmentSelectionListener {
    val target: Any
}

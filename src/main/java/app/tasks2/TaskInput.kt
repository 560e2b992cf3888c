package app.tasks2

import android.widget.EditText

/** A two-field entry (a name and its details) that a TaskEditor takes in. */
class TaskInput(@JvmField val nameField: EditText, @JvmField val detailField: EditText)

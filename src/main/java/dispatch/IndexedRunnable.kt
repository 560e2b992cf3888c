package dispatch

import app.chatflow.ActionMessageElement
import app.tasks2.PreChatFormFragment
import observer.StateObserver

/**
 * Work posted with a target and a value; the kind says which: 13 shows the pre-chat form's
 * fields, 19 hands an observable's state to its observer.
 */
class IndexedRunnable(private val target: Any, private val value: Any?, private val kind: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            13 -> {
                val form = target as PreChatFormFragment
                // A form closed while its fields were built shows nothing.
                if (!form.isAdded) return
                form.formFields = value as List<ActionMessageElement>
                form.updateDepartmentView()
                form.refreshForm()
            }
            19 -> (target as StateObserver).onNewData(value)
            else -> throw IllegalStateException("No work of kind $kind")
        }
    }
}

// Stands in for the contacts plugin's list helpers (outside code, not served).
package changes

import app.chat.callbacks.ChangeEvent

object ChangeSets {
    @JvmStatic
    fun newList(): MutableList<ChangeEvent> = ArrayList()

    @JvmStatic
    fun copyOf(list: List<ChangeEvent>): List<ChangeEvent> = java.util.Collections.unmodifiableList(ArrayList(list))
}

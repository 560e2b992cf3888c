// Stands in for the indexed value store read by the kind-9 callback (its owner is not in the first
// commit): the values in order.
package tasks

class Task(private val values: List<Any?>) {
    fun valueAt(index: Int): Any? = values[index]
}

// Stands in for the outside loader's callback holder (see app.task2.AsyncLoader): receives the
// outcome of one load.
package m7

class CallbackHolder(private val callback: (Result<Any?>) -> Unit) {
    fun deliver(outcome: Result<Any?>) = callback(outcome)
}

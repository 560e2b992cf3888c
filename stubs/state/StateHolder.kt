// Stands in for the value holder that the kind-3 callback updates (its owner is not in the
// first commit): keeps the last value it was given.
package state

class StateHolder {
    @Volatile
    var value: Any? = null
        private set

    fun update(value: Any?) {
        this.value = value
    }
}

// Stands in for a library toggle that the dispatcher switches on.
package toggles

class Toggler {
    var active = false
        private set

    fun setActive(value: Boolean) {
        active = value
    }
}

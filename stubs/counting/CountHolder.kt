// Stands in for a library holder of a count kept in a state flow.
package counting

import kotlinx.coroutines.flow.MutableStateFlow

class CountHolder(initial: Number = 0) {
    val count = MutableStateFlow<Any?>(initial)
}

package flows

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import state.AttributesState

/** Publishes the conversation-attributes state; null when none is set. */
class StateHolder {
    private val flow = MutableStateFlow<AttributesState?>(null)

    val state: StateFlow<AttributesState?> get() = flow

    fun current(): AttributesState? = flow.value

    fun update(state: AttributesState?) {
        flow.value = state
    }
}

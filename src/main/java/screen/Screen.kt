package screen

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.Continuation

/** Told of an event by name, with its code and message. */
interface EventListener {
    fun onEvent(name: String?, code: Int, message: String?)
}

/** A screen's model: the code of the last event it was told of (null before any). */
open class ScreenViewModel : ViewModel() {
    private val eventCodes = MutableStateFlow<Int?>(null)

    val eventCode: StateFlow<Int?> get() = eventCodes

    fun onEvent(code: Int) {
        eventCodes.value = code
    }
}

/** Hands an event's code to the screen's model, in the model's scope. */
class EventJob(private val code: Int, private val model: ScreenViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.onEvent(code)
    }
}

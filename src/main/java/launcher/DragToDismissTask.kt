package launcher

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Turns drag-to-dismiss of the launcher on or off (runs on the main scope). */
class DragToDismissTask(
    private val enabled: Boolean,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LauncherState.dragToDismissEnabled = enabled
    }
}

package dispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/** The scope for work that outlives a screen, and a way to run a step on the main thread. */
object AppScope {
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    suspend fun runOnMain(block: () -> Unit) = withContext(Dispatchers.Main) { block() }
}

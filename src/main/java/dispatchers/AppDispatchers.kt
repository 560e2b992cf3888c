package dispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex

/**
 * The SDK's process-wide coroutine scopes. A failed job does not cancel the others.
 */
object AppDispatchers {
    @JvmField
    val applicationScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmField
    val io: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    val main: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Held while the stored conversations are read and rewritten together. */
    @JvmField
    val conversationMutex = Mutex()
}

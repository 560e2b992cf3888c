package scopes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The SDK's long-lived coroutine scopes: background work and main-thread (UI) work. */
object AppScopes {
    @JvmField
    val background: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    val main: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}

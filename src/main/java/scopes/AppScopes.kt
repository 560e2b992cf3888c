package scopes

import dispatchers.AppDispatchers
import kotlinx.coroutines.CoroutineScope

/** The SDK's long-lived coroutine scopes (dispatchers.AppDispatchers): background work and main-thread (UI) work. */
object AppScopes {
    @JvmField
    val background: CoroutineScope = AppDispatchers.io

    @JvmField
    val main: CoroutineScope = AppDispatchers.main
}

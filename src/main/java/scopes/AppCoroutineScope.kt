package scopes

import dispatchers.AppDispatchers
import kotlinx.coroutines.CoroutineScope

/** The SDK's application-wide scope (dispatchers.AppDispatchers), for work that outlives a screen. */
object AppCoroutineScope {
    @JvmField
    val scope: CoroutineScope = AppDispatchers.applicationScope
}

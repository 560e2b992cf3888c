// Stands in for Firebase Remote Config's write callables (a kind-switch lambda): kind 4 sets the
// custom signals on the store.
package work

import remoteconfig.RemoteConfigStore
import settings.ConfigValues
import java.util.concurrent.Callable

class IndexedCallable(private val store: Any, private val value: Any, private val kind: Int) : Callable<Any?> {
    override fun call(): Any? = when (kind) {
        4 -> {
            (store as RemoteConfigStore).customSignals = (value as ConfigValues).values
            null
        }
        else -> throw IllegalStateException("No call of kind $kind")
    }
}

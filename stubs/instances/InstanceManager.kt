// Stands in for the webview plugin's Pigeon instance manager: the native objects the host app knows.
package instances

import java.util.Collections
import java.util.IdentityHashMap

class InstanceManager {
    private val instances = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())

    fun addInstance(instance: Any) {
        instances.add(instance)
    }

    fun containsInstance(instance: Any?): Boolean = instance != null && instance in instances
}

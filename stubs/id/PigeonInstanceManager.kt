// Stands in for the webview plugin's instance manager (a Flutter plugin, not served here): the
// native objects the host app knows by id.
package id

class PigeonInstanceManager {
    private val instances = HashMap<Long, Any>()

    fun addInstance(id: Long, instance: Any) {
        instances[id] = instance
    }

    fun containsInstance(instance: Any): Boolean = instances.values.any { it === instance }
}

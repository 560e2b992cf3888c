// Stands in for the Firebase core Flutter plugin (not served): options as the host app reads them.
package corebridge

object CorePlugin {
    @JvmStatic
    fun toPigeonOptions(options: Any?): Map<String, Any?> = (options as? Map<*, *>)?.entries?.associate { it.key.toString() to it.value } ?: emptyMap()
}

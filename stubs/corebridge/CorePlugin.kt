// Stands in for the Firebase core Flutter plugin (not served): the plugin with its context, the
// custom auth domains it records per app, and options as the host app reads them.
package corebridge

import android.content.Context

class CorePlugin(val context: Context) {
    companion object {
        @JvmField
        val customAuthDomains: MutableMap<String, String> = HashMap()

        @JvmStatic
        fun toPigeonOptions(options: Any?): Map<String, Any?> = (options as? Map<*, *>)?.entries?.associate { it.key.toString() to it.value } ?: emptyMap()
    }
}

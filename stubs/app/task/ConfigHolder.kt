// Stands in for the Flutter contacts plugin's observer state (the plugin is not served): the lazy
// snapshot of the contacts' hashes, the hashes last seen, the event sink the changes go to and the
// handler its work is posted on.
package app.task

import android.os.Handler

class ConfigHolder(
    @JvmField val snapshotLazy: Lazy<*>,
    @JvmField val handler: Handler,
) {
    @JvmField
    var hashes: Map<String, Int> = emptyMap()

    @JvmField
    var listener: Any? = null
}

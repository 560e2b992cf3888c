// Stands in for a piece of CameraX (not served here) under the name its callers use (DeviceQuirks): the quirks of this device.
package quirks

object QuirkRegistry {
    @JvmField
    val deviceQuirks = Quirks()

    class Quirks {
        private val quirks = java.util.concurrent.CopyOnWriteArrayList<Any>()

        fun add(quirk: Any) {
            quirks.add(quirk)
        }

        fun <T> get(type: Class<T>): T? = quirks.firstOrNull { type.isInstance(it) }?.let { type.cast(it) }
    }
}

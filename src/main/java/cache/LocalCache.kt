package cache

import device.DeviceConfig

/** The SDK's stored preference values by key name, as they stand now (empty before the SDK starts). */
object LocalCache {
    val preferences: Map<String, Any?>
        get() = DeviceConfig.getPreferences()?.all ?: emptyMap()
}

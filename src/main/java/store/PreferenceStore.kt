package store

import android.content.SharedPreferences
import app.commonpreferences.CommonPreferencesRepository
import device.DeviceConfig

/**
 * The SDK's key-value preferences: the SDK's preferences file (device.DeviceConfig).
 */
class PreferenceStore : CommonPreferencesRepository() {
    val dataSource: PreferenceDataSource
        get() = preferencesStore

    companion object {
        /** The SDK's preferences, or null before the SDK has an application. */
        @JvmStatic
        fun getPreferences(): SharedPreferences? = DeviceConfig.getPreferences()
    }
}

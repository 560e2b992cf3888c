package store

import android.content.Context
import android.content.SharedPreferences
import app.commonpreferences.CommonPreferencesRepository
import com.zoho.livechat.android.provider.MobilistenInitProvider

/**
 * The SDK's key-value preferences: one SharedPreferences file of the application.
 */
class PreferenceStore : CommonPreferencesRepository() {
    val dataSource: PreferenceDataSource
        get() = preferencesStore

    companion object {
        const val NAME = "siq_preferences"

        /** The SDK's preferences, or null before the application is known. */
        @JvmStatic
        fun getPreferences(): SharedPreferences? =
            MobilistenInitProvider.application?.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }
}

package app.commonpreferences

import store.PreferenceDataSource
import store.PreferenceStore

/**
 * The repository the common-preference readers and writers share: the SDK's preferences, and the
 * lock that writers to the shared cache take.
 */
open class CommonPreferencesRepository {
    val preferencesStore: PreferenceDataSource by lazy { PreferenceDataSource(PreferenceStore::getPreferences) }

    companion object {
        @JvmField
        val lock = Any()
    }
}

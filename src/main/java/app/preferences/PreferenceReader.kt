/*
 * Reads a boolean setting for a ConfigKeys entry from the shared preferences store.
 */
package app.preferences

import app.commonpreferences.CommonPreferencesRepository
import preferencekeys.ConfigKeys
import app.keys.toKey

class PreferenceReader(
    private val commonPreferencesRepository: CommonPreferencesRepository,
) {
    /**
     * The key is mapped with toKey, and true is passed to getBoolean as the second argument.
     */
    fun getPreference(
        preferenceKey: ConfigKeys,
    ) = commonPreferencesRepository
        .preferencesStore
        .getBoolean(
            preferenceKey.toKey(),
            true,
        )
}

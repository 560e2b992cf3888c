package app.preferences

import app.commonpreferences.CommonPreferencesRepository
import app.config.ConfigKeys
import app.keys.toKey

internal class PreferenceReader(
    private val commonPreferencesRepository: CommonPreferencesRepository,
) {
    /**
     * A key that was never stored reads as true.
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

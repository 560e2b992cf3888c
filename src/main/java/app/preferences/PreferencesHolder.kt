/*
 * Exposes its CommonPreferencesRepository as a public property.
 */
package app.preferences

import app.commonpreferences.CommonPreferencesRepository

internal class PreferencesHolder(
    val commonPreferencesRepository: CommonPreferencesRepository,
)

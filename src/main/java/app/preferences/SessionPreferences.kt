/*
 * Keeps a CommonPreferencesRepository but declares no members that use it.
 */
package app.preferences

import app.commonpreferences.CommonPreferencesRepository

internal class SessionPreferences(
    private val commonPreferencesRepository: CommonPreferencesRepository,
)

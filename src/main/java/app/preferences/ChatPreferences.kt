/*
 * Keeps a CommonPreferencesRepository but declares no members that use it.
 */
package app.preferences

import app.commonpreferences.CommonPreferencesRepository

internal class ChatPreferences(
    private val commonPreferencesRepository: CommonPreferencesRepository,
)

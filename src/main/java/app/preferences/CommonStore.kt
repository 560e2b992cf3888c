/*
 * Keeps a CommonPreferencesRepository but declares no members that use it.
 */
package app.preferences

import app.commonpreferences.CommonPreferencesRepository as CommonRepository

internal class CommonStore(
    private val commonRepository: CommonRepository,
)

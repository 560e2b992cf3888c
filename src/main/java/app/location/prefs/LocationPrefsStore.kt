/*
 * Keeps the last location time as a long in Prefs and returns -600000 when nothing has been saved.
 */
package app.location.prefs

import location.LocationTimeStore
import preferences.Prefs

class LocationPrefsStore(private val _prefs: Prefs) : LocationTimeStore {
    override var lastLocationTime: Long
        get() = _prefs.getLong("OneSignal", "OS_LAST_LOCATION_TIME", -600000L)!!
        set(value) = _prefs.saveLong("OneSignal", "OS_LAST_LOCATION_TIME", value)
}

// Stands in for Firebase's heart-beat storage (its members are internal to firebase-common): the
// day a time falls on, the keys its count and last stored day are kept under, and the removal of a
// day from the per-agent sets of days.
package daily

import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import prefs.PreferenceEditor
import prefs.PreferenceKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DailyRecordStore {
    fun dateString(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.UK).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))

    /** Takes the day out of the set of days that holds it (dropping a set left empty) and lowers the count. */
    @Synchronized
    fun reset(store: PreferenceEditor, day: String) {
        val entry = store.asMap().entries.firstOrNull { (it.value as? Set<*>)?.contains(day) == true } ?: return
        val days = (entry.value as Set<*>) - day
        if (days.isEmpty()) store.remove(entry.key) else store.set(entry.key, days)
        val count = (store[countKey] as Long?) ?: 0L
        store.set(countKey, maxOf(count - 1L, 0L))
    }

    /** The key of the set of days that holds the day, or null when none does. */
    fun findKey(store: PreferenceEditor, day: String): PreferenceKey? =
        store.asMap().entries.firstOrNull { (it.value as? Set<*>)?.contains(day) == true }?.key

    companion object {
        @JvmField
        val countKey = longPreferencesKey("fire-count")

        @JvmField
        val currentKey = stringPreferencesKey("last-used-date")
    }
}

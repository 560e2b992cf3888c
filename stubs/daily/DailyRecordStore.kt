// Stands in for Firebase's heart-beat storage (its members are internal to firebase-common): the
// day a time falls on, and the key its stored count is kept under.
package daily

import androidx.datastore.preferences.core.longPreferencesKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DailyRecordStore {
    fun dateString(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.UK).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))

    companion object {
        @JvmField
        val countKey = longPreferencesKey("fire-count")
    }
}

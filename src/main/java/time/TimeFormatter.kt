package time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {
    /** The time of day of a millisecond time, in the device's locale (for example "3:05 PM"). */
    @JvmStatic
    fun formatTime(time: Long): String = SimpleDateFormat("h:mm a", Locale.getDefault()).format(Date(time))
}

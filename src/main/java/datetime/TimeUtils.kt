package datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Time of day as the chat shows it beside messages. */
object TimeUtils {
    @JvmStatic
    fun formatTime(time: Long?): String {
        if (time == null) return ""
        return SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date(time))
    }
}

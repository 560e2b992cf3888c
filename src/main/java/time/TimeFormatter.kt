package time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {
    /** The time of day of a millisecond time, in the device's locale (for example "3:05 PM"). */
    @JvmStatic
    fun formatTime(time: Long): String = SimpleDateFormat("h:mm a", Locale.getDefault()).format(Date(time))

    /** A file's size as the file and audio rows show it: bytes, KB or MB with one decimal. */
    @JvmStatic
    fun formatFileSize(bytes: Long): String = when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> String.format(Locale.getDefault(), "%.1f KB", bytes / 1024.0)
        else -> String.format(Locale.getDefault(), "%.1f MB", bytes / (1024.0 * 1024.0))
    }

    @JvmStatic
    fun formatSize(bytes: Long): String = formatFileSize(bytes)
}

// Stands in for the core library's NotificationCompat.Builder under the name and field form the
// notification code uses (the served builder keeps these fields private): build() hands them to
// a real NotificationCompat.Builder.
package w0

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

class NotificationBuilder(val context: Context, val channelId: String) {
    var contentTitle: CharSequence? = null
    var contentText: CharSequence? = null
    var contentIntent: PendingIntent? = null
    var priority = 0
    var color = 0
    /** Carries the icon and vibration pattern set straight on the notification. */
    val notification = Notification()
    private var flags = 0

    fun setFlag(mask: Int, value: Boolean) {
        flags = if (value) flags or mask else flags and mask.inv()
    }

    fun build(): Notification {
        val built = NotificationCompat.Builder(context, channelId)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setContentIntent(contentIntent)
            .setPriority(priority)
            .setColor(color)
            .setSmallIcon(notification.icon)
            .setVibrate(notification.vibrate)
            .setAutoCancel(flags and Notification.FLAG_AUTO_CANCEL != 0)
            .build()
        built.flags = built.flags or flags
        return built
    }

    companion object {
        @JvmStatic
        fun limitText(text: CharSequence?): CharSequence? =
            if (text != null && text.length > 5120) text.subSequence(0, 5120) else text
    }
}

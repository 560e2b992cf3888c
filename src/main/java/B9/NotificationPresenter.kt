package B9

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.zoho.livechat.android.provider.MobilistenInitProvider
import java.util.Random

/** What the SDK's chat notifications share: the manager, their channel and their tap intents. */
object NotificationPresenter {
    const val CHANNEL_ID = "siq_chat_messages"

    @JvmField
    val random = Random()

    @JvmStatic
    lateinit var notificationManager: NotificationManager

    @JvmStatic
    fun createNotificationManager(): NotificationManager =
        MobilistenInitProvider.application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** The channel chat messages are posted on, created on first use (API 26 and later). */
    @JvmStatic
    fun getChannelId(): String {
        if (Build.VERSION.SDK_INT >= 26) {
            val manager = createNotificationManager()
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Chat messages", NotificationManager.IMPORTANCE_HIGH))
            }
        }
        return CHANNEL_ID
    }

    /** Opens the intent's activity when tapped; each call gets its own request code. */
    @JvmStatic
    fun createPendingIntent(context: Context, intent: Intent): PendingIntent =
        PendingIntent.getActivity(context, random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}

package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import app.task2.BackgroundTask
import com.zoho.livechat.android.utils.LiveChatUtil
import push.PushPayloads

/**
 * Push messages of the SDK's server (their data carries "source": "siq", see PushPayloads for the
 * fields) and the notifications made from them.
 */
object NotificationHelper {
    const val CHANNEL_ID = "siq_chat"

    @JvmStatic
    fun isSdkMessage(data: Map<*, *>?): Boolean = data != null && PushPayloads.SOURCE_SDK == data[PushPayloads.KEY_SOURCE]

    /** Posts the message as a notification; tapping it opens the host app with the message's data. */
    @JvmStatic
    fun show(context: Context, data: Map<*, *>) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_HIGH))
        }
        val chatId = LiveChatUtil.getString(data[PushPayloads.KEY_CHAT_ID])
        // A message of a chat this device keeps is posted the SDK's way (BackgroundTask opcode 4):
        // the sender as title, a tap that opens the chat.
        val chat = if (data[PushPayloads.KEY_TYPE] == "chat") LiveChatUtil.getChatWithAnyId(chatId) else null
        if (chat != null) {
            val sender = LiveChatUtil.getString(data[PushPayloads.KEY_TITLE] ?: data[PushPayloads.KEY_SENDER]).orEmpty()
            BackgroundTask(null, chat, sender, LiveChatUtil.getString(data[PushPayloads.KEY_MESSAGE]).orEmpty(), 4).run()
            return
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(LiveChatUtil.getString(data[PushPayloads.KEY_TITLE]))
            .setContentText(LiveChatUtil.getString(data[PushPayloads.KEY_MESSAGE]))
            .setAutoCancel(true)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (launch != null) {
            data.forEach { (key, value) -> if (value is String) launch.putExtra(key.toString(), value) }
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context, (chatId ?: "").hashCode(), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
            )
        }
        manager.notify(chatId, NOTIFICATION_ID, builder.build())
    }

    const val NOTIFICATION_ID = 1478
}

package handlers

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.chat.conversation.ChatSource
import channels.ChannelType

/**
 * Tells the screens that the app's channels changed (an operator took a conversation, so these
 * channels are available): they re-read the app status ("receivelivechat", appstatus).
 */
class ChatSourceHandler(val source: ChatSource) {
    fun handleChannels(channels: ArrayList<ChannelType>) {
        val intent = Intent("receivelivechat")
            .putExtra("message", "appstatus")
            .putExtra("channels", channels.map { it.name }.toTypedArray())
        LocalBroadcastManager.getInstance(source.application).sendBroadcast(intent)
    }
}

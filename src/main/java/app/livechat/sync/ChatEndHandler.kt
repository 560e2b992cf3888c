package app.livechat.sync

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import chat.provider.ConversationSync
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import device.TimeUtils
import repositories.MessagesRepository
import java.util.Hashtable

/**
 * Applies the server's end of a chat (the operator ended it): the stored chat is ended (status 4)
 * at its end time, the end shows in the chat as an info message, and the open chat screen is told
 * (refreshchat with "endchat"), which ends the chat there.
 */
internal object ChatEndHandler {

    internal suspend fun handle(processor: ChatMessageProcessor, message: Hashtable<String, Any?>?) {
        val msg = message ?: return
        val chat = LiveChatUtil.getChat(msg["chat_id"]?.toString())
            ?: LiveChatUtil.getChatWithAnyId(msg["conversation_id"]?.toString()) ?: return
        val endTime = LiveChatUtil.getLong(msg["end_time"]).takeIf { it > 0 } ?: TimeUtils.currentTime()
        chat.status = 4
        chat.endTime = endTime
        chat.lastmsgtime = endTime
        ConversationSync.syncConversation(chat)
        val id = "end-$endTime"
        val info = Message.InfoMessage(operationUser = Message.User(null, msg["operator"]?.toString()), mode = Message.InfoMessage.Mode.EndChat.value)
        MessagesRepository(processor.app).addMessages(listOf(
            Message(chat.convID, null, chat.chid, Message.Type.InfoMessage, Message.Status.Sent, id, id, content = null,
                serverTime = endTime, clientTime = endTime, sender = null, displayName = null, infoMessage = info)
        ), true)
        LocalBroadcastManager.getInstance(processor.app).sendBroadcast(
            Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chat.chid).putExtra("endchat", true)
        )
    }
}

package app.livechat.sync

import app.network.ExtrasSerializer
import app.task2.BackgroundTask
import chat.provider.ConversationSync
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceInfo
import device.TimeUtils
import repositories.MessagesRepository
import java.util.Hashtable

/**
 * Applies a message the server pushed in a chat (an operator's text or card): it is stored in the
 * chat with its type and meta, so an open chat screen shows it; the chat's last-message time moves
 * on, and with the chat's screen closed its unread count grows and the chat notification is posted
 * (BackgroundTask opcode 4). A message of a chat this device doesn't keep is dropped.
 */
internal object PushedMessageHandler {

    internal suspend fun handle(processor: ChatMessageProcessor, message: Hashtable<String, Any?>?) {
        val json = ExtrasSerializer.gson.toJsonTree(message ?: return).asJsonObject
        val chat = LiveChatUtil.getChat(json.get("chat_id")?.asString)
            ?: LiveChatUtil.getChatWithAnyId(json.get("conversation_id")?.asString) ?: return
        val repository = MessagesRepository(processor.app)
        val stored = repository.fromServer(json, chat.convID, chat.chid, false)
        repository.addMessages(listOf(stored), true)
        // The screen is marked open under the id the chat had when it opened (its acknowledgement key before the server gave a chat id).
        val openId = DeviceInfo.getOpenChatState().chatId
        val isOpen = openId != null && (openId == chat.chid || openId == chat.convID)
        chat.lastmsgtime = stored.serverTime ?: TimeUtils.currentTime()
        if (!isOpen) {
            chat.unreadCount = chat.unreadCount + 1
        }
        ConversationSync.syncConversation(chat)
        processor.sendRefreshBroadcast(chat.chid, "refreshchatlist", null, false, chat.rchatid, false)
        if (!isOpen) {
            BackgroundTask(null, chat, stored.displayName.orEmpty(), stored.content.orEmpty(), 4).run()
        }
    }
}

package app.livechat.sync

import android.app.Application
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import chat.provider.ConversationSync
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceConfig
import flags.FeatureFlags
import java.util.Hashtable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import listener.PexEventListener
import scopes.AppScopes

/**
 * The SDK's handler of what the server pushes on the live socket: a chat assignment, a message, a
 * chat's end, the visitor's data and typing flags go to their handlers, which update the stored chats, the preferences and
 * the screens ("receivelivechat" broadcasts).
 */
class ChatMessageProcessor(val app: Application) : SyncListener, PexEventListener {

    /** A typing flag of the operator in a chat, shown for durationMs. */
    class TypingEntry(@JvmField val chatId: String, @JvmField val messageId: String?)

    val settings: Lazy<ChatSettings> = lazy { ChatSettings() }
    val typingFlow = MutableStateFlow<List<Pair<Long, TypingEntry>>>(emptyList())
    val apiService = MessageStatus()

    override fun onEvent(event: Hashtable<String, Any>) {
        @Suppress("UNCHECKED_CAST")
        when (event["type"]?.toString()) {
            "chat_assignment" -> AppScopes.background.launch {
                ChatPushHandler.handle(this@ChatMessageProcessor, event["msg"] as? Hashtable<String, Any?>)
            }
            "message" -> AppScopes.background.launch {
                PushedMessageHandler.handle(this@ChatMessageProcessor, event["msg"] as? Hashtable<String, Any?>)
            }
            "chat_end" -> AppScopes.background.launch {
                ChatEndHandler.handle(this@ChatMessageProcessor, event["msg"] as? Hashtable<String, Any?>)
            }
            "visitor_data" -> AppScopes.background.launch {
                VisitorDataHandler.handle(this@ChatMessageProcessor, event as Hashtable<String, Any?>)
            }
            "typing" -> {
                val msg = event["msg"] as? Hashtable<String, Any?> ?: return
                val entry = TypingEntry(msg["chat_id"].toString(), msg["message_id"]?.toString())
                typingFlow.value = listOf(LiveChatUtil.getLong(msg["duration"]) to entry)
                AppScopes.background.launch { PendingMessageSyncer.sync(this@ChatMessageProcessor) }
            }
        }
    }

    override fun onConnect(connectionId: String?) = broadcast(Intent("receivelivechat").putExtra("message", "wmsconnect"))

    override fun onDisconnect(connectionId: String?, reason: String?) =
        broadcast(Intent("receivelivechat").putExtra("message", "wms_status_change"))

    /** Tells the open screens to reload a chat. */
    fun sendRefreshBroadcast(chid: String?, message: String?, conversationId: String?, showKeyboard: Boolean, rchatId: String?, hideQueue: Boolean) {
        val intent = Intent("receivelivechat")
            .putExtra("message", message ?: "refreshchat")
            .putExtra("chid", chid)
            .putExtra("conversation_id", conversationId)
            .putExtra("show_keyboard", showKeyboard)
            .putExtra("rchid", rchatId)
            .putExtra("hide_queue", hideQueue)
        broadcast(intent)
    }

    private fun broadcast(intent: Intent) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent)
    }

    /** The operator's typing flag in a chat, told to the open chat screen. */
    inner class MessageStatus {
        fun updateMessageStatus(chatId: String, messageId: String?, typing: Boolean?) {
            broadcast(
                Intent("receivelivechat").putExtra("message", "ontyping").putExtra("chid", chatId)
                    .putExtra("message_id", messageId).putExtra("typing", typing == true)
            )
        }
    }

    /** The stored chats' details that pushes change. */
    class ChatSettings {
        fun database(): ChatSettings = this

        /** Keeps the ids a temporary chat (type, e.g. "temp_chid") was given by the server. */
        fun saveTempChatId(type: String, visitorId: String?, conversationId: String?, chid: String?, rchatId: String?) {
            val ids = linkedMapOf("visitor_id" to visitorId, "conversation_id" to conversationId, "chid" to chid, "rchid" to rchatId)
            DeviceConfig.getPreferences()?.edit()?.putString(type, app.network.ExtrasSerializer.gson.toJson(ids))?.apply()
        }

        /** The visitor's name as the chat's attribute. */
        fun updateVisitorName(chid: String, name: String) {
            val chat = LiveChatUtil.getChat(chid) ?: return
            val old = chat.extras?.attributes
            chat.extras = SalesIQChat.Extras(SalesIQChat.Extras.Attributes(name, old?.additionalInfo, old?.encodedDisplayPicture, old?.customSecretFields))
            ConversationSync.syncConversation(chat)
        }
    }

    companion object {
        /** Registers the SDK's processor as the live connections' event listener (once per application). */
        @JvmStatic
        fun register(app: Application): ChatMessageProcessor {
            val current = FeatureFlags.syncListener as? ChatMessageProcessor
            if (current != null && current.app === app) {
                return current
            }
            return ChatMessageProcessor(app).also { FeatureFlags.syncListener = it }
        }
    }
}

package app.chatflow

import app.service.ApiServiceProvider
import chat.provider.ConversationSync
import com.google.gson.JsonObject
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What the form knows of a conversation it looks up: the local chat, that it is missing, or why the last try failed. */
class SearchTarget(val value: Any)

enum class LookupFailure { ChatMissing }

data class LookupError(val reason: Int, val key: String?)

object ChatConfig {
    /** The conversations (by acknowledgement key) whose open request is under way. */
    private val openingChats = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    /** Marks the conversation as being opened; false when an open of it is under way already. */
    fun onOpenChatStarted(convId: String): Boolean = openingChats.add(convId)

    fun isOpeningChat(convId: String?): Boolean = convId != null && openingChats.contains(convId)

    /** The conversation's open request has ended, however it went. */
    fun onOpenChatCompleted(convId: String) {
        openingChats.remove(convId)
    }

    fun release(convId: String) = onOpenChatCompleted(convId)

    /**
     * Reads the conversation from the server and keeps its state in the conversations table: the
     * local chat of the target is updated, a missing one is added. Null when the server has no
     * such conversation (or the SDK has no screen yet).
     */
    suspend fun fetchConversation(convId: String, target: SearchTarget): SalesIQChat? = withContext(Dispatchers.IO) {
        val screenName = LiveChatUtil.getScreenName() ?: return@withContext null
        // The server knows the conversation by its own id, which the local chat keeps once opened.
        val remoteId = (target.value as? SalesIQChat)?.visitorid ?: LiveChatUtil.getChatWithAnyId(convId)?.visitorid ?: convId
        val conversation = try {
            ApiServiceProvider().getConversation(screenName, remoteId).execute().body()
                ?.get("data")?.takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: java.io.IOException) {
            LiveChatUtil.log(e)
            null
        } ?: return@withContext null
        val chat = (target.value as? SalesIQChat)
            ?: SalesIQChat(convId, null, null, System.currentTimeMillis(), 1, SalesIQChat.Type.Chat)
        chat.chid = conversation.string("chat_id") ?: chat.chid
        chat.visitorid = conversation.string("id") ?: chat.visitorid
        chat.status = statusOf(conversation.string("status")) ?: chat.status
        conversation.string("question")?.let { chat.question = it }
        ConversationSync.syncConversation(chat)
        chat
    }

    /** The stored chat (the target's value) takes the conversation's state as the server has it now. */
    suspend fun updateConversation(convId: String, target: SearchTarget): SalesIQChat? = fetchConversation(convId, target)

    private fun JsonObject.string(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    /** The server's conversation state as the chat's status: waiting 1, open 2, missed 3, ended 4. */
    private fun statusOf(state: String?): Int? = when (state) {
        "waiting" -> 1
        "open" -> 2
        "missed" -> 3
        "ended" -> 4
        else -> null
    }
}

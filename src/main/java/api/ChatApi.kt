package api

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.message.query.ChatDatabase
import app.message.query.ChatHolder
import chat.provider.ConversationSync
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import results.DataResult

/**
 * The messages repository the conversation repository uses: the messages table of ChatDatabase,
 * read through its ChatHolder and written with parameterised SQL.
 */
class ChatApi {
    private val database: ChatDatabase by lazy { ChatDatabase.getInstance(ConversationSync.context()) }

    fun getMessagesDao(): ChatHolder = database.chatHolder()

    private fun writable() = database.openHelper.writableDatabase

    /** The messages of this type of the conversation, found by its acknowledgement key or conversation id. */
    fun getMessages(acknowledgementKey: String?, conversationId: String?, type: Message.Type): DataResult<Flow<List<MessageEntity>>> =
        runCatching {
            val keys = ArrayList<Pair<String, String>>()
            writable().query(
                "SELECT chat_id, message_uid FROM messages WHERE (acknowledgement_key = ? OR conversation_id = ?) AND message_type = ? ORDER BY client_time",
                arrayOf(acknowledgementKey ?: "", conversationId ?: "", type.stringValue)
            ).use { cursor ->
                while (cursor.moveToNext()) keys.add(cursor.getString(0) to cursor.getString(1))
            }
            val holder = getMessagesDao()
            flowOf(keys.mapNotNull { holder.getMessage(it.first, it.second) })
        }.fold({ DataResult(it) }, { DataResult.failure(it) })

    /** Stores the message; with notify, the open screens reload its chat ("receivelivechat", refreshchat). */
    fun insertMessage(entity: MessageEntity, notify: Boolean): DataResult<Unit> {
        getMessagesDao().insertMessage(entity)
        if (notify) {
            val intent = Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", entity.chatId)
            LocalBroadcastManager.getInstance(ConversationSync.context()).sendBroadcast(intent)
        }
        return DataResult(Unit)
    }

    /**
     * Gives the messages of the conversation (by acknowledgement key, or by a previous chat id)
     * the ids the server assigned.
     */
    fun syncConversationIds(oldChatId: String?, acknowledgementKey: String?, conversationId: String?, chatId: String?, wmsChatId: String?): DataResult<Unit> {
        if (chatId != null) {
            val where = if (oldChatId != null) "chat_id = ?" else "acknowledgement_key = ?"
            writable().execSQL(
                "UPDATE messages SET chat_id = ?, conversation_id = COALESCE(?, conversation_id), r_chat_id = COALESCE(?, r_chat_id) WHERE $where",
                arrayOf(chatId, conversationId, wmsChatId, oldChatId ?: acknowledgementKey ?: "")
            )
        }
        return DataResult(Unit)
    }

    /** A chat not on the server yet: the messages kept under its acknowledgement key take its chat id. */
    fun refreshMessages(acknowledgementKey: String, chatId: String): DataResult<Unit> =
        syncConversationIds(null, acknowledgementKey, null, chatId, null)

    fun updateMessageStatusById(conversationId: String?, type: Message.Type, status: Message.Status): DataResult<Unit> {
        writable().execSQL(
            "UPDATE messages SET status = ? WHERE conversation_id = ? AND message_type = ?",
            arrayOf(status.ordinal, conversationId ?: "", type.stringValue)
        )
        return DataResult(Unit)
    }

    fun updateMessageStatusByAcknowledgementKey(acknowledgementKey: String?, type: Message.Type, status: Message.Status): DataResult<Unit> {
        writable().execSQL(
            "UPDATE messages SET status = ? WHERE acknowledgement_key = ? AND message_type = ?",
            arrayOf(status.ordinal, acknowledgementKey ?: "", type.stringValue)
        )
        return DataResult(Unit)
    }

    fun getLastMessage(chatId: String): DataResult<MessageEntity?> = DataResult(getMessagesDao().getLastMessage(chatId))
}

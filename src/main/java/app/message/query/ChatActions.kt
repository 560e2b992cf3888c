package app.message.query

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import kotlin.coroutines.Continuation

/**
 * The messages table's transaction bodies, in the form a Room transaction calls them (with the
 * transaction's continuation). Each runs to its end at once, so none suspends.
 */
object ChatActions {
    /** Moves the messages kept under a temporary key (a triggered chat's, before it had an id) to the chat id. */
    @JvmStatic
    fun updateByKey(holder: ChatHolder, chatId: String, temporaryKey: String, continuation: Continuation<*>): Any {
        holder.update("UPDATE messages SET chat_id = ? WHERE chat_id = ?", chatId, temporaryKey)
        return Unit
    }

    /** Stores the messages (a message with the same ids replaces the stored one). */
    @JvmStatic
    fun insertAll(holder: ChatHolder, messages: List<*>, continuation: Continuation<*>): Any {
        for (message in messages) {
            holder.insertMessage(message as MessageEntity)
        }
        return Unit
    }

    /** Replaces the chat's stored messages by the given ones. */
    @JvmStatic
    fun replaceForKey(holder: ChatHolder, chatId: String, messages: ArrayList<*>, continuation: Continuation<*>): Any {
        holder.deleteMessages(chatId)
        return insertAll(holder, messages, continuation)
    }

    /** Moves the message stored under (chat id, uid) of the first pair to the (chat id, uid) of the second. */
    @JvmStatic
    fun replacePair(holder: ChatHolder, from: Pair<*, *>, to: Pair<*, *>, continuation: Continuation<*>): Any {
        holder.update(
            "UPDATE messages SET chat_id = ?, message_uid = ? WHERE chat_id = ? AND message_uid = ?",
            to.first, to.second, from.first, from.second
        )
        return Unit
    }

    /**
     * Stores what the transform (a suspending one, run without suspending) makes of each listed
     * message of the chat; a message not stored, or a transform giving no message, is skipped.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun updateWithTransform(holder: ChatHolder, chatId: String, messageUids: List<*>, transform: Function2<*, *, *>, continuation: Continuation<*>): Any {
        val apply = transform as Function2<Any?, Any?, Any?>
        for (uid in messageUids) {
            val stored = holder.getMessage(chatId, uid as String) ?: continue
            val updated = apply.invoke(stored, continuation) as? MessageEntity ?: continue
            holder.insertMessage(updated)
        }
        return Unit
    }
}

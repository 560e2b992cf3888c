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
}

/*
 * Maps one stored MessageEntity to the domain Message the chat screen uses. The message type and
 * status are resolved with fallbacks. The JSON-stored columns (attachment, extras, responded
 * message and info details) are parsed with the given Gson, and the other columns are copied
 * across. An info message carries its parsed details in place of its content.
 */
package converters

import android.app.Application
import com.google.gson.Gson
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** Turns a row of the messages table into the Message the chat screen shows. */
object MessageConverter {
    @JvmStatic
    fun toMessage(entity: MessageEntity, application: Application?, gson: Gson): Message {
        // When Type.from finds no match for the stored type string, the row is read as Text.
        val type = Message.Type.from(entity.messageType) ?: Message.Type.Text
        // Status is stored as an enum ordinal. A null status becomes -1, so getOrNull gives null
        // and the row reads as Sent; an ordinal past the last entry does the same.
        val status = Message.Status.entries.getOrNull(entity.status ?: -1) ?: Message.Status.Sent
        // Info messages keep their details as JSON in the message column.
        val infoMessage = if (type == Message.Type.InfoMessage) {
            // Malformed JSON gives a null infoMessage, and then content below keeps the raw text
            // of the message column.
            entity.message?.let { runCatching { gson.fromJson(it, Message.InfoMessage::class.java) }.getOrNull() }
        } else null
        // The acknowledgement key falls back to conversationId, and visitorId is set only for
        // right-aligned rows. A null readStatus counts as unread.
        return Message(
            acknowledgementKey = entity.acknowledgementKey ?: entity.conversationId,
            visitorId = if (entity.isRightAligned) entity.sender else null,
            chatId = entity.chatId,
            messageType = type,
            status = status,
            id = entity.messageId,
            uniqueID = entity.messageUid,
            sequenceId = entity.sequenceId,
            content = if (infoMessage != null) null else entity.message,
            metaJson = entity.meta,
            serverTime = entity.time.serverTime,
            clientTime = entity.time.clientTime,
            sender = entity.sender,
            displayName = entity.displayName,
            rChatId = entity.rChatId,
            isBot = entity.isBot,
            attachment = entity.attachment?.let { gson.fromJson(it, Message.Attachment::class.java) },
            extras = entity.extras?.let { gson.fromJson(it, Message.Extras::class.java) },
            respondedMessage = entity.respondedMessage?.let { gson.fromJson(it, Message.RespondedMessage::class.java) },
            infoMessage = infoMessage,
            isDeleted = entity.isDeleted,
            isEdited = entity.isEdited,
            isRead = entity.readStatus == true,
            formattedClientTime = entity.time.formattedClientTime
        )
    }
}

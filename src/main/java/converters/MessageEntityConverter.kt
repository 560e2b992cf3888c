/*
 * Builds a messages-table row from a Message, the reverse of MessageConverter. Status is stored as
 * its ordinal, info details go as JSON into the message column, and attachment, extras and
 * responded message are stored as JSON. Columns the message does not carry are left null, and
 * missing times become 0.
 */
package converters

import com.google.gson.Gson
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** Turns a Message into a row of the messages table; the visitor's own messages are right aligned. */
object MessageEntityConverter {
    /**
     * visitorWmsId is stored as the sender when the message has none.
     */
    @JvmStatic
    fun toEntity(message: Message, gson: Gson, visitorWmsId: String?): MessageEntity {
        // A message counts as the visitor's when its sender is null, or equals visitorWmsId, the
        // message's own visitorId, or the id that LiveChatUtil.getAnnonID returns.
        val isVisitor = message.sender == null || message.sender == visitorWmsId || message.sender == message.visitorId ||
            message.sender == com.zoho.livechat.android.utils.LiveChatUtil.getAnnonID()
        // Right alignment also needs a non-bot message, so a bot message with no sender is still
        // left aligned. A null chatId is stored as an empty string.
        return MessageEntity(
            acknowledgementKey = message.acknowledgementKey,
            // The server's conversation id, which a message does not carry: syncConversationIds sets it.
            conversationId = null,
            chatId = message.chatId ?: "",
            rChatId = message.rChatId,
            sequenceId = message.sequenceId,
            messageType = message.messageType.stringValue,
            status = message.status.ordinal,
            messageId = message.id,
            messageUid = message.uniqueID,
            message = message.infoMessage?.let { gson.toJson(it) } ?: message.content,
            formattedMessage = null,
            markdowns = null,
            sender = message.sender ?: visitorWmsId,
            displayName = message.displayName,
            attachment = message.attachment?.let { gson.toJson(it) },
            meta = message.metaJson,
            respondedMessage = message.respondedMessage?.let { gson.toJson(it) },
            isBot = message.isBot,
            readStatus = message.isRead,
            isTyping = null,
            isEdited = message.isEdited,
            isDeleted = message.isDeleted,
            replyTo = message.replyMessage?.uniqueID,
            timeDifferenceContent = null,
            isRightAligned = isVisitor && !message.isBot,
            extras = message.extras?.let { gson.toJson(it) },
            time = MessageEntity.Time(message.serverTime ?: 0L, message.clientTime ?: 0L, -1L, 0L, 0L, message.formattedClientTime)
        )
    }
}

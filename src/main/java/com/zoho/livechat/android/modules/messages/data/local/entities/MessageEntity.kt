/*
 * Holds one stored message row as plain values: ids, the text in its forms, sender, flags, and
 * strings for attachment, meta and extras, with the timestamps grouped in the nested Time. Besides
 * time, the only non-null columns are chatId, messageId, messageUid, isBot and isRightAligned.
 */
package com.zoho.livechat.android.modules.messages.data.local.entities

/**
 * One row of the messages table (app.message.query.ChatDatabase), in the table's column order;
 * the time columns come last, as [Time].
 */
data class MessageEntity(
    val acknowledgementKey: String?,
    val conversationId: String?,
    val chatId: String,
    val rChatId: String?,
    val sequenceId: Long?,
    val messageType: String?,
    val status: Int?,
    val messageId: String,
    val messageUid: String,
    val message: String?,
    val formattedMessage: String?,
    val markdowns: String?,
    val sender: String?,
    val displayName: String?,
    val attachment: String?,
    val meta: String?,
    val respondedMessage: String?,
    val isBot: Boolean,
    val readStatus: Boolean?,
    val isTyping: Boolean?,
    val isEdited: Boolean?,
    val isDeleted: Boolean?,
    val replyTo: String?,
    val timeDifferenceContent: String?,
    val isRightAligned: Boolean,
    val extras: String?,
    val time: Time,
) {
    /**
     * JvmOverloads lets Java callers pass only the first three times; the edited and deleted times
     * then default to 0 and the formatted time to null.
     */
    data class Time @JvmOverloads constructor(
        val serverTime: Long,
        val clientTime: Long,
        val previousMessageTime: Long,
        val editedTime: Long = 0L,
        val deletedTime: Long = 0L,
        val formattedClientTime: String? = null,
    )
}

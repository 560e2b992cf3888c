package com.zoho.livechat.android.modules.conversations.data.local

import android.content.ContentValues
import chat.provider.ChatConversationContract
import chat.provider.ConversationSync
import com.google.gson.Gson
import com.zoho.livechat.android.models.SalesIQChat
import core.TimeUtils
import results.DataResult

/** The conversations table, for the repository's writes that touch a few columns of a row. */
class ConversationsLocalDataSource {
    private val gson = Gson()

    private fun update(values: ContentValues, selection: String, key: String?): Int =
        if (key == null) 0 else ConversationSync.context().contentResolver.update(ChatConversationContract.conversationUri, values, selection, arrayOf(key))

    /**
     * The server refused a call for the conversation: when it says the conversation is gone
     * (not found) or already ended, the stored conversation is marked ended (status 4).
     */
    fun handleError(conversationId: String?, code: Int): DataResult<Boolean> {
        if (code != CONVERSATION_NOT_FOUND && code != CONVERSATION_ENDED) return DataResult(false)
        val values = ContentValues()
        values.put("STATUS", 4)
        values.put("END_TIME", TimeUtils.currentTime())
        return DataResult(update(values, "VISITORID=?", conversationId) > 0)
    }

    /** Keeps the visitor's pending form answer as the draft of the conversation with this key. */
    fun saveDraft(acknowledgementKey: String?, value: String?): DataResult<Unit> {
        val values = ContentValues()
        values.put("DRAFT", value)
        update(values, "CONVID=?", acknowledgementKey)
        return DataResult(Unit)
    }

    /** Writes the given details (null ones stay as they are) of the conversation with this chat id. */
    fun updateConversation(chatId: String?, status: Int?, lastModifiedTime: Long?, endTime: Long?, extras: SalesIQChat.Extras?): DataResult<Boolean> {
        val values = ContentValues()
        status?.let { values.put("STATUS", it) }
        lastModifiedTime?.let { values.put("LMTIME", it) }
        endTime?.let { values.put("END_TIME", it) }
        extras?.let { values.put("EXTRAS", gson.toJson(it)) }
        return DataResult(values.size() > 0 && update(values, "CHATID=?", chatId) > 0)
    }

    /** When the stored conversation with this chat id was last started, or null. */
    fun getLatestConversationTime(chatId: String?): DataResult<Long?> =
        DataResult(ConversationSync.getChat(chatId)?.chatLastInitiatedTime)

    /** The chat waits in the operators' queue: its position and the average wait, from now. */
    fun updateChatQueueDetails(chatId: String, position: String?, averageResponseTime: String?): DataResult<Unit> {
        val values = ContentValues()
        values.put("QUEUEPOSITION", position?.toIntOrNull() ?: -1)
        values.put("QUEUE_START_TIME", TimeUtils.currentTime())
        values.put("QUEUE_END_TIME", averageResponseTime?.toLongOrNull() ?: 0L)
        values.put("SHOW_QUEUE", 1)
        update(values, "CHATID=?", chatId)
        return DataResult(Unit)
    }

    companion object {
        /** The server's codes for a conversation it no longer has, or that has ended. */
        const val CONVERSATION_NOT_FOUND = 1001
        const val CONVERSATION_ENDED = 1054
    }
}

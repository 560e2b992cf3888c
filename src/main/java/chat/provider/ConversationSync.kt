package chat.provider

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.provider.MobilistenInitProvider
import sdk.SdkState

/**
 * Reads and writes rows of the conversations table as chat model objects, through the content
 * provider (so observers of conversationUri hear of each change).
 */
object ConversationSync {
    private val gson = Gson()

    /** The provider's context once Android has created it, else the application kept at start. */
    fun context(): Context = ConversationsProvider.context ?: MobilistenInitProvider.application ?: SdkState.application!!

    private fun resolver(): ContentResolver = context().contentResolver

    /** Runs the given SQL on the conversations database; the caller closes the cursor. */
    fun executeRawQuery(query: String): Cursor =
        ConversationsProvider.database(context()).rawQuery(query, null)

    /**
     * Inserts the chat, or updates its row: matched by CONVID when the chat has one (or by its
     * CHATID row still without a CONVID), else by CHATID. A null chat changes nothing.
     */
    fun syncConversation(chat: SalesIQChat?) {
        if (chat == null) return
        val values = toValues(chat)
        val (selection, key) = if (chat.convID != null) "CONVID=?" to chat.convID else "CHATID=?" to chat.chid
        var updated = if (key != null) resolver().update(ChatConversationContract.conversationUri, values, selection, arrayOf(key)) else 0
        if (updated == 0 && chat.convID != null) {
            updated = chat.chid?.let { resolver().update(ChatConversationContract.conversationUri, values, "CHATID=? AND CONVID IS NULL", arrayOf(it)) } ?: 0
        }
        if (updated == 0) {
            resolver().insert(ChatConversationContract.conversationUri, values)
        }
    }

    /**
     * Deletes the rows of the chat (by CHATID, or VISITORID when no chat id is given). With
     * sendRefresh the open screens are told to reload ("receivelivechat", refreshchat).
     */
    fun deleteConversation(contentResolver: ContentResolver?, visitorId: String?, chatId: String?, sendRefresh: Boolean, deleteOnServer: Boolean): Int {
        val resolver = contentResolver ?: resolver()
        val count = when {
            chatId != null -> resolver.delete(ChatConversationContract.conversationUri, "CHATID=?", arrayOf(chatId))
            visitorId != null -> resolver.delete(ChatConversationContract.conversationUri, "VISITORID=?", arrayOf(visitorId))
            else -> 0
        }
        if (sendRefresh) {
            val intent = Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chatId)
            LocalBroadcastManager.getInstance(context()).sendBroadcast(intent)
        }
        return count
    }

    fun getChat(chatId: String?): SalesIQChat? = if (chatId == null) null else query("CHATID=?", arrayOf(chatId)).firstOrNull()

    fun getChatFromConvID(convId: String?): SalesIQChat? = if (convId == null) null else query("CONVID=?", arrayOf(convId)).firstOrNull()

    /** Looks the id up as an acknowledgement key, a chat id, a conversation id and a socket chat id. */
    fun getChatWithAnyId(id: String?): SalesIQChat? =
        if (id == null) null else query("CONVID=? OR CHATID=? OR VISITORID=? OR RCHATID=?", arrayOf(id, id, id, id)).firstOrNull()

    /** The chats, newest first; a non-empty search keeps those whose question, department or attender contains it. */
    fun getChats(search: String?): List<SalesIQChat> =
        if (search.isNullOrEmpty()) query(null, null)
        else query("QUESTION LIKE ? OR DEPTNAME LIKE ? OR ATTENDER LIKE ?", Array(3) { "%$search%" })

    /** As getChats, each chat with its last message (what the conversations list shows of it); call off the main thread. */
    fun getChatsWithLastMessage(search: String?): List<SalesIQChat> {
        val holder = app.message.query.ChatDatabase.getInstance(context()).chatHolder()
        return getChats(search).onEach { chat ->
            chat.lastMessage = chat.chid?.let { holder.getLastMessage(it) }?.let { converters.MessageConverter.toMessage(it, null, gson) }
        }
    }

    fun query(selection: String?, args: Array<String>?): List<SalesIQChat> {
        val list = ArrayList<SalesIQChat>()
        resolver().query(ChatConversationContract.conversationUri, null, selection, args, "LMTIME DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor))
            }
        }
        return list
    }

    fun fromCursor(c: Cursor): SalesIQChat {
        fun str(name: String) = c.getColumnIndex(name).let { if (it < 0 || c.isNull(it)) null else c.getString(it) }
        fun long(name: String) = c.getColumnIndex(name).let { if (it < 0 || c.isNull(it)) null else c.getLong(it) }
        val chat = SalesIQChat(
            str("CONVID"), str("CHATID"), str("VISITORID"), long("LMTIME") ?: 0L,
            (long("STATUS") ?: 0L).toInt(), SalesIQChat.Type.from(str("TYPE"))
        )
        chat.rchatid = str("RCHATID")
        chat.visitid = str("VISITID")
        chat.question = str("QUESTION")
        chat.draft = str("DRAFT")
        chat.deptid = str("DEPTID")
        chat.departmentName = str("DEPTNAME")
        chat.missedTime = long("MISSED_TIME")
        chat.chatLastInitiatedTime = long("LAST_INITIATED_TIME")
        chat.endTime = long("END_TIME")
        chat.attenderid = str("ATTENDER_ID")
        chat.attenderName = str("ATTENDER")
        chat.attenderEmail = str("ATTENDER_EMAIL")
        chat.attenderImgkey = str("ATTENDER_IMGKEY")
        chat.isBotAttender = long("ISBOTATTENDER") == 1L
        chat.unreadCount = (long("UNREAD_COUNT") ?: 0L).toInt()
        chat.timerStartTime = long("TIMER_START_TIME")
        chat.timerEndTime = long("TIMER_END_TIME")?.toInt()
        chat.queuePosition = (long("QUEUEPOSITION") ?: -1L).toInt()
        chat.queueStartTime = long("QUEUE_START_TIME") ?: 0L
        chat.queueEndTime = long("QUEUE_END_TIME") ?: 0L
        chat.isShowQueue = long("SHOW_QUEUE") == 1L
        chat.waitingTimerStartTime = long("WAITING_TIMER_START_TIME") ?: 0L
        chat.media = str("MEDIA")?.let { gson.fromJson(it, SalesIQChat.Media::class.java) }
        chat.extras = str("EXTRAS")?.let { gson.fromJson(it, SalesIQChat.Extras::class.java) }
        chat.triggerData = str("TRIGGER_DATA")?.let { gson.fromJson(it, SalesIQChat.TriggerData::class.java) }
        return chat
    }

    fun toValues(chat: SalesIQChat): ContentValues {
        val values = ContentValues()
        values.put("CONVID", chat.convID)
        values.put("CHATID", chat.chid)
        values.put("VISITORID", chat.visitorid)
        values.put("RCHATID", chat.rchatid)
        values.put("VISITID", chat.visitid)
        values.put("TYPE", chat.type.name)
        values.put("STATUS", chat.status)
        values.put("QUESTION", chat.question)
        values.put("DRAFT", chat.draft)
        values.put("DEPTID", chat.deptid)
        values.put("DEPTNAME", chat.departmentName)
        values.put("LMTIME", chat.lastmsgtime)
        values.put("MISSED_TIME", chat.missedTime)
        values.put("LAST_INITIATED_TIME", chat.chatLastInitiatedTime)
        values.put("END_TIME", chat.endTime)
        values.put("ATTENDER_ID", chat.attenderid)
        values.put("ATTENDER", chat.attenderName)
        values.put("ATTENDER_EMAIL", chat.attenderEmail)
        values.put("ATTENDER_IMGKEY", chat.attenderImgkey)
        values.put("ISBOTATTENDER", if (chat.isBotAttender) 1 else 0)
        values.put("UNREAD_COUNT", chat.unreadCount)
        values.put("TIMER_START_TIME", chat.timerStartTime)
        values.put("TIMER_END_TIME", chat.timerEndTime)
        values.put("QUEUEPOSITION", chat.queueData?.get("current_position")?.toString()?.toIntOrNull() ?: chat.queuePosition)
        values.put("QUEUE_START_TIME", chat.queueStartTime)
        values.put("QUEUE_END_TIME", chat.queueEndTime)
        values.put("SHOW_QUEUE", if (chat.isShowQueue || chat.queueData != null) 1 else 0)
        values.put("WAITING_TIMER_START_TIME", chat.waitingTimerStartTime)
        values.put("MEDIA", chat.media?.let { gson.toJson(it) })
        values.put("EXTRAS", chat.extras?.let { gson.toJson(it) })
        values.put("TRIGGER_DATA", chat.triggerData?.let { gson.toJson(it) })
        return values
    }
}

package repositories

import android.app.Application
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SimpleSQLiteQuery
import app.message.query.ChatDatabase
import app.message.query.ChatHolder
import api.ApiConnection
import app.network.ExtrasSerializer
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zoho.livechat.android.utils.LiveChatUtil
import config.Endpoints
import usecases.SyncParams
import com.zoho.livechat.android.models.ChatImage
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import converters.MessageConverter
import converters.MessageEntityConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The chat screen's messages: read from and written to the messages table of ChatDatabase. Reads
 * of a chat come as a Flow that emits again whenever the table changes.
 */
class MessagesRepository(val application: Application) {
    private val gson = Gson()
    private val localDataSource = LocalDataSource()

    private val holder: ChatHolder
        get() = ChatDatabase.getInstance(application).chatHolder()

    fun localDataSource(): LocalDataSource = localDataSource

    /** A reply carries the message it answers (the row keeps that message's id). */
    private fun read(chatId: String): List<Message> {
        val rows = holder.getMessageUids(chatId).mapNotNull { uid -> holder.getMessage(chatId, uid) }
        val messages = rows.map { MessageConverter.toMessage(it, application, gson) }
        val byUid = messages.associateBy { it.uniqueID }
        return messages.mapIndexed { i, message -> rows[i].replyTo?.let { byUid[it] }?.let { message.copy(replyMessage = it) } ?: message }
    }

    /** The chat's messages as stored now, oldest first. */
    suspend fun getMessagesOnce(chatId: String): List<Message> = withContext(Dispatchers.IO) { read(chatId) }

    /** The chat's messages, oldest first, emitted now and after every change to the table. */
    fun getMessages(chatId: String): Flow<List<Message>> = watchMessages { read(chatId) }

    /** The chat's images that have a local file, oldest first; emits again on each table change. */
    fun getMediaMessages(chatId: String): Flow<List<ChatImage>> = watchMessages { readMediaMessages(chatId) }

    /** What read() gives, emitted now and again after every change to the messages table. */
    private fun <T> watchMessages(read: () -> T): Flow<T> = callbackFlow {
        val observer = object : InvalidationTracker.Observer("messages") {
            override fun onInvalidated(tables: MutableSet<String>) {
                trySend(read())
            }
        }
        val tracker = ChatDatabase.getInstance(application).invalidationTracker
        tracker.addObserver(observer)
        send(read())
        awaitClose { tracker.removeObserver(observer) }
    }.flowOn(Dispatchers.IO)

    private fun readMediaMessages(chatId: String): List<ChatImage> {
        val images = ArrayList<ChatImage>()
        val query = SimpleSQLiteQuery(
            "SELECT message_id, attachment, extras, display_name, server_time, client_time FROM messages" +
                " WHERE chat_id = ? AND message_type IN (?, ?) ORDER BY client_time ASC",
            arrayOf(chatId, Message.Type.Image.stringValue, Message.Type.Image.name)
        )
        ChatDatabase.getInstance(application).openHelper.readableDatabase.query(query).use { cursor ->
            while (cursor.moveToNext()) {
                val filePath = cursor.getString(2)?.let { jsonString(it, "localFilePath") } ?: continue
                val serverTime = cursor.getLong(4)
                images.add(
                    ChatImage(
                        imageid = cursor.getString(0),
                        fileName = cursor.getString(1)?.let { jsonString(it, "fileName") },
                        title = cursor.getString(3),
                        time = if (serverTime > 0) serverTime else cursor.getLong(5),
                        file = File(filePath)
                    )
                )
            }
        }
        return images
    }

    private fun jsonString(text: String, key: String): String? =
        JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject?.get(key)
            ?.takeUnless { it.isJsonNull }?.asString

    suspend fun getMessage(chatId: String, id: String): Message? = withContext(Dispatchers.IO) {
        holder.getMessageById(chatId, id)?.let { MessageConverter.toMessage(it, application, gson) }
    }

    suspend fun getLastMessage(chatId: String): Message? = withContext(Dispatchers.IO) {
        holder.getLastMessage(chatId)?.let { MessageConverter.toMessage(it, application, gson) }
    }

    suspend fun getFirstMessage(chatId: String): Message? = withContext(Dispatchers.IO) {
        holder.getFirstMessage(chatId)?.let { MessageConverter.toMessage(it, application, gson) }
    }

    suspend fun addMessages(messages: List<Message>, replace: Boolean) = withContext(Dispatchers.IO) {
        messages.forEach { message ->
            val chatId = message.chatId ?: return@forEach
            if (replace || holder.getMessage(chatId, message.uniqueID) == null) {
                holder.insertMessage(MessageEntityConverter.toEntity(message, gson, message.visitorId))
            }
        }
    }

    /**
     * Stores the visitor's message (a new message that is already stored is left alone), then sends
     * it to the server in its conversation: sent, it is marked Sent; refused, Failure. Without the
     * server's conversation id (a chat not on the server yet) or a server setting it stays Sending. A message without a chat id fails.
     */
    suspend fun syncMessage(message: Message, isNew: Boolean): SalesIQResult<Message> = withContext(Dispatchers.IO) {
        val chatId = message.chatId
            ?: return@withContext SalesIQResult.failure(SalesIQResult.Error(ERROR_NO_CHAT, "Message has no chat id"))
        val exists = holder.getMessage(chatId, message.uniqueID) != null
        if (exists && isNew) {
            return@withContext SalesIQResult.success(message)
        }
        holder.insertMessage(MessageEntityConverter.toEntity(message, gson, message.visitorId))
        val conversationId = serverConversationId(chatId)
        if (conversationId == null || Endpoints.setting(Endpoints.BASE_URL) == null) {
            return@withContext SalesIQResult.success(message)
        }
        val body = JsonObject().apply {
            addProperty("text", message.content)
            addProperty("id", message.uniqueID)
            // A reply names the message it answers.
            message.replyMessage?.let { addProperty("reply_to", it.uniqueID) }
        }
        val answer = request("POST", body, "visitor/v2/%1\$s/conversations/%2\$s/messages", LiveChatUtil.getScreenName(), conversationId)
        val status = if (answer.isSuccess) Message.Status.Sent else Message.Status.Failure
        localDataSource.updateMessageStatus(chatId, message.id, status)
        if (answer.isSuccess) SalesIQResult.success(message.copy(status = status)) else SalesIQResult.failure(answer.error)
    }

    /** The visitor's edit of a message: kept as its new text (edited) and sent to the server, which updates the message there. */
    suspend fun editMessage(message: Message, content: String): SalesIQResult<JsonElement?> = withContext(Dispatchers.IO) {
        val chatId = message.chatId ?: return@withContext SalesIQResult.failure(SalesIQResult.Error(ERROR_NO_CHAT, "Message has no chat id"))
        val conversationId = serverConversationId(chatId)
            ?: return@withContext SalesIQResult.failure(SalesIQResult.Error(ERROR_NO_CHAT, "Chat is not on the server yet"))
        localDataSource.updateContent(chatId, message.id, content, message.metaJson, true)
        val body = JsonObject().apply { addProperty("text", content) }
        request("PUT", body, "visitor/v2/%1\$s/conversations/%2\$s/messages/%3\$s", LiveChatUtil.getScreenName(), conversationId, message.uniqueID)
    }

    /** The visitor deletes a message: it shows as deleted and goes from the conversation on the server. */
    suspend fun deleteMessage(chatId: String, messageId: String): SalesIQResult<JsonElement?> = withContext(Dispatchers.IO) {
        localDataSource.markDeleted(chatId, messageId)
        val conversationId = serverConversationId(chatId)
            ?: return@withContext SalesIQResult.failure(SalesIQResult.Error(ERROR_NO_CHAT, "Chat is not on the server yet"))
        request("DELETE", null, "visitor/v2/%1\$s/conversations/%2\$s/messages/%3\$s", LiveChatUtil.getScreenName(), conversationId, messageId)
    }

    /**
     * Stores the visitor's attachment messages (Sending), then sends their files to the conversation
     * (visitorId, the id the server gave it) in one request (each file's name, type, size and bytes in Base64): sent, they are marked Sent;
     * refused, Failure. Without a conversation id or a server setting they stay Sending.
     */
    suspend fun sendAttachments(conversationId: String?, chatId: String?, visitorId: String, messages: List<Message>): SalesIQResult<Unit> =
        withContext(Dispatchers.IO) {
            messages.forEach { holder.insertMessage(MessageEntityConverter.toEntity(it, gson, visitorId)) }
            if (conversationId == null || Endpoints.setting(Endpoints.BASE_URL) == null) {
                return@withContext SalesIQResult.success(Unit)
            }
            val files = JsonArray()
            messages.forEach { message ->
                val path = message.extras?.localFilePath ?: return@forEach
                val bytes = try {
                    File(path).readBytes()
                } catch (e: java.io.IOException) {
                    LiveChatUtil.log(e)
                    messages.forEach { localDataSource.updateMessageStatus(it.chatId, it.id, Message.Status.Failure) }
                    return@withContext SalesIQResult.failure(SalesIQResult.Error(ERROR_NETWORK, e.message))
                }
                files.add(JsonObject().apply {
                    addProperty("id", message.uniqueID)
                    addProperty("file_name", message.attachment?.fileName)
                    addProperty("mime_type", message.extras.mimeType)
                    addProperty("size", message.attachment?.size)
                    addProperty("content", java.util.Base64.getEncoder().encodeToString(bytes))
                })
            }
            val body = JsonObject().apply {
                addProperty("chat_id", chatId)
                add("files", files)
            }
            val answer = request("POST", body, "visitor/v2/%1\$s/conversations/%2\$s/attachments", LiveChatUtil.getScreenName(), visitorId)
            val status = if (answer.isSuccess) Message.Status.Sent else Message.Status.Failure
            messages.forEach { localDataSource.updateMessageStatus(it.chatId, it.id, status) }
            if (answer.isSuccess) SalesIQResult.success(Unit) else SalesIQResult.failure(answer.error)
        }

    /**
     * The conversation's transcript from the server, stored as the chat's messages. With a limit
     * only the newest that many messages (before the given time) come; fewer than asked for means
     * the conversation's start, the top, is reached. Without one the server sends it whole.
     */
    suspend fun loadTranscript(conversationId: String, chatId: String, before: Long? = null, limit: Int? = null): SalesIQResult<MessageSyncData> = withContext(Dispatchers.IO) {
        val path = "visitor/v2/%1\$s/conversations/%2\$s/transcript"
        val remoteId = serverConversationId(conversationId) ?: conversationId
        val answer = when {
            limit == null -> request("GET", null, path, LiveChatUtil.getScreenName(), remoteId)
            before == null -> request("GET", null, "$path?limit=%3\$s", LiveChatUtil.getScreenName(), remoteId, limit)
            else -> request("GET", null, "$path?limit=%3\$s&to_time=%4\$s", LiveChatUtil.getScreenName(), remoteId, limit, before)
        }
        if (!answer.isSuccess) {
            return@withContext SalesIQResult.failure(answer.error)
        }
        val received = (answer.data as? JsonArray ?: JsonArray()).map { it.asJsonObject }
        val isTopReached = limit == null || received.size < limit
        val messages = received.mapIndexed { index, json -> fromServer(json, conversationId, chatId, isTopReached && index == 0) }
        addMessages(messages, true)
        SalesIQResult.success(MessageSyncData(chatId, isAllMessagesReceivedFromTop = isTopReached, isAllMessagesReceivedFromBottom = true))
    }

    /**
     * A message as the server sends it (in the transcript, or pushed on the live socket), stored under
     * the chat's ids with its type, meta and attachment. One without a type is plain text, or the question when
     * it is the conversation's first and the visitor's.
     */
    fun fromServer(json: JsonObject, acknowledgementKey: String?, chatId: String, isFirst: Boolean): Message {
        fun string(key: String) = json.get(key)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
        val id = json.get("id").asString
        val from = string("sender")
        // The visitor's own messages keep the visitor's id as sender, as those sent from here do (they stay the visitor's).
        val isVisitor = from == "visitor"
        val sender = if (isVisitor) LiveChatUtil.getAnnonID() ?: from else from
        val time = json.get("time")?.asLong ?: 0L
        val type = Message.Type.from(string("type")) ?: if (isFirst && isVisitor) Message.Type.Question else Message.Type.Text
        return Message(acknowledgementKey, null, chatId, type, Message.Status.Sent, id, id, null, string("text"), string("meta"),
            time, time, sender, if (isVisitor) null else sender, null, null, false,
            gson.fromJson(json.get("attachment"), Message.Attachment::class.java))
    }

    /**
     * The transcript load as the chat screen asks for it: the newest page when the chat opens, the
     * page before endTime (the oldest message shown) as the visitor scrolls up, all of it on
     * reconnection.
     */
    suspend fun loadTranscript(
        conversationId: String, chatId: String, messageId: String?, userId: String?, chatTitle: String?,
        startTime: Long?, endTime: Long?, isInitialLoad: Boolean, syncParams: SyncParams,
        shouldEnableTriggers: Boolean, hasEverLoadedChat: Boolean
    ): SalesIQResult<MessageSyncData> = when (syncParams) {
        SyncParams.Reconnection -> loadTranscript(conversationId, chatId)
        SyncParams.LoadMore -> loadTranscript(conversationId, chatId, endTime, TRANSCRIPT_PAGE_SIZE)
        SyncParams.Initial -> loadTranscript(conversationId, chatId, null, TRANSCRIPT_PAGE_SIZE)
    }

    /** Asks the server to mail the conversation's transcript to the visitor. */
    suspend fun mailTranscript(conversationId: String): SalesIQResult<JsonElement?> = withContext(Dispatchers.IO) {
        request("POST", JsonObject(), "visitor/v2/%1\$s/conversations/%2\$s/mailtranscript", LiveChatUtil.getScreenName(), conversationId)
    }

    /** The id the server knows the conversation by (the one it gave, kept as the chat's visitorid); any of the chat's ids finds it. */
    private fun serverConversationId(id: String?): String? = id?.let { LiveChatUtil.getChatWithAnyId(it)?.visitorid }

    /** One REST call: the answer's "data", or its "error" (code, message); no server setting fails. */
    private fun request(method: String, body: JsonObject?, format: String, vararg args: Any?): SalesIQResult<JsonElement?> {
        if (Endpoints.setting(Endpoints.BASE_URL) == null) {
            return SalesIQResult.failure(SalesIQResult.Error(ERROR_NO_SERVER, "No server is set"))
        }
        return try {
            val connection = ApiConnection.open(ExtrasSerializer.formatUrl(format, *args), true, false)
            connection.requestMethod = method
            connection.doOutput = body != null
            if (body != null) connection.outputStream.use { it.write(body.toString().toByteArray()) }
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val text = stream?.bufferedReader()?.use { it.readText() } ?: ""
            connection.disconnect()
            val json = if (text.isBlank()) JsonObject() else runCatching { JsonParser.parseString(text).asJsonObject }.getOrElse { if (code in 200..299) throw it else JsonObject() }
            val error = json.getAsJsonObject("error")
            if (code in 200..299 && error == null) {
                SalesIQResult.success(json.get("data"))
            } else {
                SalesIQResult.failure(SalesIQResult.Error(error?.get("code")?.asInt ?: code, error?.get("message")?.asString))
            }
        } catch (e: java.io.IOException) {
            LiveChatUtil.log(e)
            SalesIQResult.failure(SalesIQResult.Error(ERROR_NETWORK, e.message))
        } catch (e: com.google.gson.JsonParseException) {
            LiveChatUtil.log(e)
            SalesIQResult.failure(SalesIQResult.Error(ERROR_NETWORK, e.message))
        } catch (e: IllegalStateException) {
            LiveChatUtil.log(e)
            SalesIQResult.failure(SalesIQResult.Error(ERROR_NETWORK, e.message))
        }
    }

    suspend fun getMessageSyncData(chatId: String): SalesIQResult<MessageSyncData> = withContext(Dispatchers.IO) {
        // The top is reached once the oldest stored message is the conversation's question.
        val first = holder.getFirstMessage(chatId)?.let { MessageConverter.toMessage(it, application, gson) }
        SalesIQResult.success(MessageSyncData(chatId, isAllMessagesReceivedFromTop = first?.messageType == Message.Type.Question))
    }

    /** Drops every message of the chat. */
    suspend fun clearMessages(chatId: String) = withContext(Dispatchers.IO) { holder.deleteMessages(chatId) }

    /** How many messages the chat keeps. */
    suspend fun getMessagesCount(chatId: String): Int = withContext(Dispatchers.IO) { holder.getMessageUids(chatId).size }

    /**
     * Fetches the file of the message's attachment into the SDK's cache (its progress kept as the
     * message's), and answers the file; a message without a file, or a failed fetch, answers null.
     */
    suspend fun downloadMessageFile(message: Message): File? = withContext(Dispatchers.IO) {
        val url = message.attachment?.url ?: return@withContext null
        val chatId = message.chatId ?: return@withContext null
        val target = File(application.cacheDir, File(message.attachment.fileName ?: message.id).name)
        runCatching {
            app.network.ServiceFactory.okHttpClient.newCall(okhttp3.Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return@use null
                val total = body.contentLength()
                var read = 0L
                body.byteStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            read += count
                            if (total > 0) updateProgress(chatId, message.id, (read * 100 / total).toInt())
                        }
                    }
                }
                target
            }
        }.getOrNull().also { updateProgress(chatId, message.id, null) }
    }

    suspend fun cancelMessageTransfer(messageId: String, chatId: String) = withContext(Dispatchers.IO) {
        localDataSource.updateMessageStatus(chatId, messageId, Message.Status.Failure)
    }

    /** Writes single columns of stored messages. */
    inner class LocalDataSource {
        fun setTypingStatus(chatId: String?, messageId: String, isTyping: Boolean?): Int =
            holder.update("UPDATE messages SET is_typing = ? WHERE chat_id = ? AND message_id = ?", isTyping, chatId, messageId)

        /** An edited message's text and meta. */
        fun updateContent(chatId: String, messageId: String, content: String?, meta: String?, isEdited: Boolean): Int =
            holder.update("UPDATE messages SET message = ?, meta = ?, is_edited = ? WHERE chat_id = ? AND message_id = ?",
                content, meta, isEdited, chatId, messageId)

        fun updateExtras(chatId: String, messageId: String, extras: String?): Int =
            holder.update("UPDATE messages SET extras = ? WHERE chat_id = ? AND message_id = ?", extras, chatId, messageId)

        /** The message shows as deleted. */
        fun markDeleted(chatId: String, messageId: String): Int =
            holder.update("UPDATE messages SET is_deleted = 1 WHERE chat_id = ? AND message_id = ?", chatId, messageId)

        /** Every message of the chat counts as read. */
        fun markRead(chatId: String): Int =
            holder.update("UPDATE messages SET read_status = 1 WHERE chat_id = ?", chatId)

        fun updateMessageStatus(chatId: String?, messageId: String, status: Message.Status): Int =
            holder.update("UPDATE messages SET status = ? WHERE chat_id = ? AND message_id = ?", status.ordinal, chatId, messageId)

        /** Drops the chat's messages of one type (e.g. a feedback request once it is answered). */
        fun deleteMessages(chatId: String, type: Message.Type): Int =
            holder.update("DELETE FROM messages WHERE chat_id = ? AND message_type = ?", chatId, type.stringValue)

        fun updateMessageStatus(chatId: String?, type: Message.Type, status: Message.Status): Int =
            holder.update("UPDATE messages SET status = ? WHERE chat_id = ? AND message_type = ?", status.ordinal, chatId, type.stringValue)
    }

    /** Upload/download progress (percent) of the messages' files, by message id, while they move. */
    private val progress = java.util.concurrent.ConcurrentHashMap<String, Int>()

    fun updateProgress(chatId: String, messageId: String, percent: Int?): Int {
        if (percent == null) progress.remove(messageId) else progress[messageId] = percent
        return 1
    }

    fun getProgress(messageId: String): Int? = progress[messageId]

    companion object {
        const val ERROR_NO_CHAT = 600
        const val ERROR_NO_SERVER = 601
        const val ERROR_NETWORK = 602
        /** How many messages one transcript page holds. */
        const val TRANSCRIPT_PAGE_SIZE = 20

        @JvmField
        val lock = Any()

        @JvmField
        @Volatile
        var instance: MessagesRepository? = null
    }
}

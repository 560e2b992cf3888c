/*
 * Gives Java callers static entry points to the message stores. Each store is built once, on first
 * use, by its ComponentFactory entry, and each one wraps the shared repository from
 * getChatService. Most writes are launched on a background scope and return at once. saveMessage
 * blocks until it is done, and updateMessageProgress runs on the caller's thread. getFileExtras
 * reads size and media duration from a local file for message extras.
 */
package chat.messages.info

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import scopes.AppScopes.background as AppScope
import device.TimeUtils as TimeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import result.ResultUtil
import repositories.MessagesRepository as AppSettings
import text.NameUtil
import usecase.AttachmentFetcher
import usecase.AttachmentStore
import usecase.CounterStore
import usecase.DraftStore
import usecase.HistoryStore
import usecase.PreviewStore
import usecase.StatusUpdater
import usecase.SyncStore
import usecase.UploadStore
import util.FileUtil
import chat.provider.AppKeyStore

object MessageHelper {

    /**
     * The lazy values are typed Any?, because the factories return Any?, so each use casts them to
     * the store type.
     */
    private val chatService by lazy(ComponentFactory.chatServiceFactory)
    val contactStore by lazy(ComponentFactory.contactFactory)
    val draftStore by lazy(ComponentFactory.draftFactory)
    private val reactionStore by lazy(ComponentFactory.reactionFactory)

    /**
     * A default lazy is synchronized, so concurrent first use still runs each factory only once.
     */
    private val counterStore by lazy(ComponentFactory.counterFactory)
    private val pollStore by lazy(ComponentFactory.pollFactory)
    private val surveyStore by lazy(ComponentFactory.surveyFactory)
    private val statusUpdater by lazy(ComponentFactory.statusFactory)
    private val feedbackStore by lazy(ComponentFactory.feedbackFactory)
    private val typingStore by lazy(ComponentFactory.typingFactory)
    private val ratingStore by lazy(ComponentFactory.ratingFactory)
    private val attachmentStore by lazy(ComponentFactory.attachmentStoreFactory)
    private val ticketStore by lazy(ComponentFactory.ticketFactory)
    private val sessionStore by lazy(ComponentFactory.sessionFactory)
    val notificationStore by lazy(ComponentFactory.notificationFactory)

    private val readReceiptFactory by lazy(ComponentFactory.readReceiptFactory)

    var cachedValue: String? = null

    /** The chat a screenshot being taken goes to. */
    @JvmField
    var chatId: String? = null

    private val attachmentFetcher by lazy(ComponentFactory.attachmentFactory)
    private val transcriptFetcher by lazy(ComponentFactory.transcriptFactory)
    private val historyStore by lazy(ComponentFactory.historyFactory)
    private val previewStore by lazy(ComponentFactory.previewFactory)
    private val uploadStore by lazy(ComponentFactory.uploadFactory)
    private val presenceStore by lazy(ComponentFactory.presenceFactory)
    private val syncStore by lazy(ComponentFactory.syncFactory)
    private val visitorFactory by lazy(ComponentFactory.visitorFactory)

    @JvmStatic
    fun getChatService(): AppSettings = chatService as AppSettings

    @JvmStatic
    fun syncMessages(chatId: String) {
        // The sync is launched and not awaited, so the caller gets no result or error back.
        AppScope.launch {
            (syncStore as SyncStore)(chatId)
        }
    }

    @JvmStatic
    fun getFileExtras(localFileName: String): Message.Extras? {
        val fileFromDisk = FileUtil.getFileFromDisk(localFileName)
        val filePath = fileFromDisk?.absolutePath
        val fileSize = fileFromDisk?.length() ?: -1L
        if (fileFromDisk != null) {
            val appContext = MobilistenInitProvider.a_4
            val application = AppKeyStore.application()
            var hasError = false
            var duration = 0L
            var durationText: String? = null
            // With no application, the extras are still returned, with duration 0, null text and
            // no error.
            if (application != null) {
                val retriever = MediaMetadataRetriever()
                // Any exception in the MIME lookup or the metadata read is logged and sets
                // hasError. The duration fields keep whatever was set before the failure.
                runCatching {
                    val mimeTypeFromExtension = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileFromDisk.name))
                    // Only audio and video files carry a playable duration
                    if (mimeTypeFromExtension?.startsWith("video") == true ||
                        mimeTypeFromExtension?.startsWith("audio") == true
                    ) {
                        retriever.setDataSource(application, Uri.fromFile(fileFromDisk))
                        val durationMillis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            ?.toLongOrNull() ?: -1L
                        // Missing or non-numeric duration metadata becomes -1, which leaves
                        // duration at 0 and durationText null.
                        if (durationMillis != -1L) {
                            duration = durationMillis
                            // Duration shown as mm:ss
                            val minutes = durationMillis / 1000 / 60
                            // For example, 125000 ms gives 2 minutes and 5 seconds, shown as
                            // "02:05". Minutes are not capped at 60, so 3725000 ms shows as
                            // "62:05".
                            val seconds = durationMillis / 1000 % 60
                            durationText = (if (minutes < 10L) "0" else "") + minutes + ":" +
                                    (if (seconds < 10L) "0" else "") + seconds
                        }
                    }
                }.onFailure {
                    LiveChatUtil.log(it)
                    hasError = true
                }
                // Release is attempted even after a failure, and any error it throws is ignored.
                runCatching { retriever.release() }
            }
            return Message.Extras(
                filePath,
                localFileName,
                fileSize,
                duration,
                durationText,
                hasError = hasError
            )
        }
        return null
    }

    @JvmStatic
    suspend fun getAttachments(chatId: String?): List<Any?> {
        // Suspends until the fetcher's flow emits once and returns that first list. Null data or a
        // flow that ends without emitting gives an empty list.
        val fetcher = attachmentFetcher as AttachmentFetcher
        @Suppress("UNCHECKED_CAST")
        val flow = fetcher(null, chatId).data as Flow<List<Any?>>?
        return flow?.firstOrNull() ?: emptyList()
    }

    @JvmStatic
    fun createMessage(
        chat: SalesIQChat?,
        content: String?,
        time: Long?,
        senderId: String?,
        senderName: String?,
        meta: String? = null,
        messageType: Message.Type = Message.Type.Text,
        status: Message.Status = Message.Status.Sending,
        number: Int? = null
    ): Message? {
        // A null time falls back to the current time, and a null sender id falls back to the
        // anonymous id.
        val messageTime = time ?: TimeUtil.now()
        val annonID = senderId ?: LiveChatUtil.getAnnonID()
        // With no chat there is no conversation or visitor id to fill in, so null is returned.
        if (chat != null) {
            val visitorName = senderName ?: LiveChatUtil.getVisitorName()
            // The sender pairs the raw name with its formatted form. It is null only when both the
            // given name and the visitor name are null.
            val sender = if (visitorName != null) Message.KeyedText(visitorName, NameUtil.format(visitorName)) else null
            // The message time is used for the id string and for both timestamp fields. The raw
            // senderName is passed as given, while sender uses the visitor-name fallback.
            return Message(
                chat.convID,
                chat.visitorid,
                chat.chid,
                messageType,
                status,
                messageTime.toString(),
                "",
                number,
                content,
                meta,
                messageTime,
                messageTime,
                annonID,
                senderName,
                sender,
                rChatId = chat.rchatid,
                isBot = LiveChatUtil.isBotSender(annonID)
            )
        }
        return null
    }

    @JvmStatic
    fun fetchMessages(context: Context?, chat: SalesIQChat?, fromTime: Long, toTime: Long, limit: Int?) {
        // Trace of the caller, handed on to the fetch
        val stackTraceString = Log.getStackTraceString(Throwable())
        AppScope.launch {
            (historyStore as HistoryStore)(context, chat, fromTime, toTime, limit, stackTraceString)
        }
    }

    /** The chat's last stored message, or null. */
    @JvmStatic
    suspend fun getLastMessage(chatId: String?): Message? =
        chatId?.let { (MessageHelper.getChatService()).getLastMessage(it) }

    @JvmStatic
    fun saveMessage(message: Message) {
        // This blocks the calling thread until the draft store finishes on the IO dispatcher, and
        // any exception reaches the caller.
        runBlocking(Dispatchers.IO) {
            (draftStore as DraftStore)(message)
        }
    }

    @JvmStatic
    fun sendMessage(message: Message, isRetry: Boolean) {
        // The upload is launched and not awaited; isRetry is passed through unchanged.
        AppScope.launch {
            (uploadStore as UploadStore)(message, isRetry)
        }
    }

    @JvmStatic
    fun updateMessage(messageId: String?, content: String?, isEdited: Boolean, chatId: String, meta: String?) {
        // PreviewStore takes chatId before meta and takes isEdited last, which differs from this
        // method's own parameter order.
        AppScope.launch {
            (previewStore as PreviewStore)(messageId, content, chatId, meta, isEdited)
        }
    }

    @JvmStatic
    fun updateExtras(chatId: String, messageId: String, extras: Message.Extras?) {
        AppScope.launch {
            (attachmentStore as AttachmentStore)(chatId, messageId, extras)
        }
    }

    @JvmStatic
    fun updateMessageProgress(chatId: String, messageId: String, progress: Int?) {
        // This calls the updater's repository directly on the caller's thread rather than
        // launching a coroutine. A failure is logged and not rethrown.
        val updater = statusUpdater as StatusUpdater
        val repository = updater.repository
        val result = runCatching {
            repository.updateProgress(chatId, messageId, progress)
        }
        result.exceptionOrNull()?.let { LiveChatUtil.log(it) }
        ResultUtil.wrap(result)
    }

    @JvmStatic
    fun updateStatus(chatId: String, messageId: String, status: Message.Status) {
        // The status change goes through CounterStore, launched and not awaited.
        AppScope.launch {
            (counterStore as CounterStore)(chatId, messageId, status)
        }
    }
}

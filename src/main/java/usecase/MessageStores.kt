package usecase

import android.content.Context
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.flow.Flow
import repositories.MessagesRepository

/* The message stores the SDK's message helper builds on the shared messages repository. */

typealias DraftStore = usecases.AddMessage
typealias UploadStore = usecases.SyncMessage
typealias AttachmentStore = usecases.UpdateMessageExtras
typealias CounterStore = usecases.UpdateMessageStatus

/** Loads a chat's messages from the server into the table (the chat's whole transcript). */
class SyncStore(val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String) {
        val conversationId = LiveChatUtil.getChat(chatId)?.convID ?: return
        repository.loadTranscript(conversationId, chatId)
    }
}

/** Loads the part of a chat's transcript between two times (the trace tells where it was asked). */
class HistoryStore(val repository: MessagesRepository) {
    suspend operator fun invoke(context: Context?, chat: SalesIQChat?, fromTime: Long, toTime: Long, limit: Int?, trace: String?) {
        val conversationId = chat?.convID ?: return
        val chatId = chat.chid ?: return
        repository.loadTranscript(conversationId, chatId, "", chat.visitorid ?: "", "", fromTime, toTime, false,
            usecases.SyncParams.LoadMore, shouldEnableTriggers = false, hasEverLoadedChat = true)
    }
}

/** Writes an edited message's text and meta. */
class PreviewStore(val repository: MessagesRepository) {
    suspend operator fun invoke(messageId: String?, content: String?, chatId: String, meta: String?, isEdited: Boolean) {
        repository.localDataSource().updateContent(chatId, messageId ?: return, content, meta, isEdited)
    }
}

/** Upload and download progress of the messages' files. */
class StatusUpdater(val repository: MessagesRepository)

/** A chat's media messages (images, videos) as a flow that follows the table. */
class AttachmentFetcher(val repository: MessagesRepository) {
    operator fun invoke(sessionId: String?, chatId: String?): SalesIQResult<Flow<List<Any?>>?> =
        SalesIQResult.success(chatId?.let { repository.getMediaMessages(it) })
}

class TicketStore(val repository: MessagesRepository)
class VisitorStore(val repository: MessagesRepository)
class ReadReceiptStore(val repository: MessagesRepository)
class ReactionStore(val repository: MessagesRepository)
class SessionStore(val repository: MessagesRepository)
class ContactStore(val repository: MessagesRepository)
class PresenceStore(val repository: MessagesRepository)
class NotificationStore(val repository: MessagesRepository)
class RatingStore(val repository: MessagesRepository)
class PollStore(val repository: MessagesRepository)
class SurveyStore(val repository: MessagesRepository)
class FeedbackStore(val repository: MessagesRepository)
class TypingStore(val repository: MessagesRepository)

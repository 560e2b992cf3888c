package conversations

import analytics.Tracker
import app.chat.conversation.ChatSource
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import events.AnalyticsEvent
import messaging.ChatType
import result.Result
import results.DataResult
import session.AppSession
import types.ConversationType

class MessageSender(val conversationsRepository: ChatSource) {

    /**
     * Returns the repository result unchanged; the only side effect is on the audio session flags,
     * and only when type is Audio.
     */
    suspend fun sendMessage(
        chatId: String,
        token: String,
        message: String?,
        type: ChatType?,
        isFileUpload: Boolean,
        showFileLimitSnackBar: Boolean,
        messageId: String,
        conversationId: String,
        gptResponseId: String,
        optionId: Message? = null,
        progressListener: We.UploadProgressListener? = null
    ): Result<Unit> {
        // The repository expects the GPT response id ahead of the message and conversation ids
        val result = conversationsRepository.sendMessage(
            chatId,
            token,
            message,
            type,
            isFileUpload,
            showFileLimitSnackBar,
            gptResponseId,
            messageId,
            conversationId,
            optionId,
            progressListener
        )
        if (result.isSuccess()) {
            // Report the outgoing audio UI only once per pending audio message
            if (type == ChatType.Audio && AppSession.instance.audioUIShownPending) {
                Tracker.track(AnalyticsEvent.AudioOutgoingUIShown)
                AppSession.instance.audioUIShownPending = false
            }
        } else if (type == ChatType.Audio) {
            // A failed audio send clears both audio flags, while a failed non-audio send leaves
            // them as they were.
            AppSession.instance.audioPending = false
            AppSession.instance.audioUIShownPending = false
        }
        return result
    }

    /**
     * Opens the conversation of a chat the pre-chat form started (kept locally under its
     * acknowledgement key) on the server, with its question and department. A triggered chat opens
     * as one the visitor was leaving, so its custom message goes along.
     */
    suspend fun sendMessage(
        acknowledgementKey: String,
        question: String,
        departmentId: String,
        chatType: app.chatflow.ChatType,
        isTriggeredChat: Boolean,
        isAction: Boolean,
        customMessage: String?,
        title: String?,
        referrer: String?
    ): SalesIQResult<Unit> = conversationsRepository.startConversation(
        acknowledgementKey, question, title,
        if (chatType == app.chatflow.ChatType.Call) ConversationType.Call else ConversationType.Chat,
        isTriggeredChat, isAction, referrer, departmentId, customMessage, null
    ) {}.toSalesIQResult()

}

/** A repository outcome as the form reads it: the server's error code and message, -1 without one. */
@Suppress("UNCHECKED_CAST")
fun <T> DataResult<*>.toSalesIQResult(): SalesIQResult<T> = if (isSuccess) {
    SalesIQResult.success(data as T)
} else {
    SalesIQResult.failure(SalesIQResult.Error(error?.code ?: -1, error?.message ?: exception?.message))
}

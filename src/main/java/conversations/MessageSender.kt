package conversations

import analytics.Tracker
import app.chat.conversation.ChatSource
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import events.AnalyticsEvent
import messaging.ChatType
import result.Result
import session.AppSession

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
        progressListener: We.a_2? = null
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

}

/*
 * Loads a conversation's transcript through the view model's sync source and hands the result to
 * onResult on the main thread: the synced data on success, null on failure. A failure also
 * refreshes top-sync data, reports an error message and sends CHAT_ERROR notifications. Afterwards
 * it clears the in-progress flag and, when asked, updates the view model's first-load state.
 */
package app.chat.actions

import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.LiveChatUtil
import events.ChatErrorEvent
import helpers.AppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import results.MessagesSource
import results.ResultKind
import usecases.SyncParams

class LoadTranscriptAction(
    private val viewModel: ChatViewModel,
    private val conversationId: String,
    private val chatId: String,
    private val messageId: String,
    private val userId: String,
    private val chatTitle: String,
    private val startTime: Long?,
    private val endTime: Long?,
    private val isInitialLoad: Boolean,
    private val syncParams: SyncParams,
    private val onResult: (MessageSyncData?) -> Unit,
    private val notifyListeners: Boolean,
) {
    suspend operator fun invoke() {
        // Triggers are always enabled and hasEverLoadedChat is always false for this call.
        val result = viewModel.syncMessagesTranscript.source.loadTranscript(
            conversationId, chatId, messageId, userId, chatTitle, startTime,
            endTime, isInitialLoad, syncParams, shouldEnableTriggers = true, hasEverLoadedChat = false
        )
        if (result.isSuccess()) {
            val receivedMessageSyncData = result.getOrNull()
            withContext(Dispatchers.Main) {
                onResult(receivedMessageSyncData)
            }
        }
        if (!result.isSuccess()) {
            // A missing error maps to NoErrorKind; any other error is classified as coming from
            // the Messages source.
            val resultKind = result.getErrorOrNull()?.let { ResultKind.from(it, MessagesSource.Messages) }
                ?: ResultKind.NoErrorKind
            // Only a SalesIQResult.Error carries an error code, so other error types skip both
            // CHAT_ERROR notifications below.
            val error = result.getErrorOrNull() as? SalesIQResult.Error
            // Top-sync data is refreshed before onResult(null) is delivered.
            viewModel.syncTopSyncCompletionData()
            withContext(Dispatchers.Main) {
                onResult(null)
            }
            if (resultKind != ResultKind.SuccessKind) {
                AppHelper.handleError(resultKind.message)
            }
            if (error != null) LiveChatUtil.triggerChatListener(
                "CHAT_ERROR",
                LiveChatUtil.getChatFromConvID(conversationId),
                ChatErrorEvent(error.errorCode)
            )
            // The open chat screen hears it too (a conversation the server no longer has).
            if (error != null) viewModel._uiEvents.tryEmit(ChatErrorEvent(error.errorCode))
        }
        // Cleared on both paths, after the callback has run.
        viewModel.isMessagesApiInProgress = false
        if (notifyListeners) {
            viewModel.setInitialTranscriptCallCompleted(true)
            // Messages are reloaded only if this flag is already set; each notifying call sets it
            // one second later.
            if (viewModel.isMessagesReceivedAfterFirstApi()) {
                viewModel.loadMessages(chatId, messageId)
            }
            // If the coroutine is cancelled during this delay, the flag below is not set.
            delay(1000)
            viewModel.setMessagesReceivedAfterFirstApi(true)
        }
    }
}

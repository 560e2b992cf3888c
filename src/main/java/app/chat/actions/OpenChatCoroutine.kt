/*
 * Starts a conversation through the view model and settles the outcome. On success it broadcasts a
 * local refresh intent and fires the start-chat callback. On failure the error is mapped to a
 * ResultKind: brand, form, availability or department changes resync brand status and form, and
 * any other error is shown and reported. Every path ends by calling ChatConfig.onOpenChatCompleted
 * and clearing the view model's opening-in-progress flag.
 */
package app.chat.actions

import android.content.Intent
import app.context.AppContext
import channels.ChannelType
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.LiveChatUtil
import app.chatflow.ChatConfig
import app.chatflow.ChatType
import device.DeviceInfo
import results.ResultKind
import results.ResultKind.AvailabilityChangedKind
import results.ResultKind.BrandStatusChangedKind
import results.ResultKind.DepartmentStatusChangedKind
import results.ResultKind.FormChangedKind
import results.ResultKind.InvalidDepartmentKind
import results.MessagesSource
import results.ResultKind.NoErrorKind
import preferencekeys.ConfigKeys
import events.ChatErrorEvent as ChatError
import app.triggers.PreferenceHelper
import app.strings.StringResource
import helpers.AppHelper
import utils.DepartmentUtils as DepartmentUtil
import java.util.HashSet
import chat.provider.AppKeyStore

class OpenChatCoroutine(
    private val viewModel: ChatViewModel,
    private val conversationId: String,
    private val sourceName: String,
    private val openType: Int,
    private val forceRefresh: Boolean,
    private val contextId: String?,
    private val extraData: String?
) {
    suspend operator fun invoke() {
        // No chat id is passed; an openType of 5 or 6 sets the scheduled bot-push flag, and
        // forceRefresh is reused as the send-auto-reply-directly flag.
        val result = viewModel.startNewConversation.sendMessage(
            conversationIdLocal = conversationId,
            chatId = null,
            sourceName = sourceName,
            chatPushedBy = ChatType.Chat,
            isMessagePushedDuringBotChatViaSchedule = openType == 5 || openType == 6,
            isAutoReplySendDirectly = forceRefresh,
            contextId = contextId,
            extraData = extraData,
            deviceInfo = DeviceInfo.getDeviceInfo(),
            callback = UseCaseFactory(viewModel, 6)
        )
        if (result.isSuccess()) {
            // The chat is read after the send; if it is null, the status message and the
            // waiting-timer extra are skipped and chid is put as null.
            val chat = LiveChatUtil.getChatFromConvID(conversationId)
            if (chat != null && chat.status == 3) {
                AppHelper.showMessage(0, StringResource.resolve(AppContext.get()))
            }
            val application = AppKeyStore.application()!!
            val broadcaster = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(application)
            // StartWaitingTimer is only added when the chat cannot show its queue.
            val intent = Intent("receivelivechat").apply {
                putExtra("message", "refreshchat")
                if (chat != null && !chat.canShowQueue()) {
                    putExtra("StartWaitingTimer", true)
                }
                putExtra("chid", chat?.chid)
                putExtra("conversation_id", conversationId)
            }
            broadcaster.sendBroadcast(intent)
            viewModel.invokeStartChatCallback(conversationId)
            ChatConfig.onOpenChatCompleted(conversationId)
            viewModel.setChatOpeningApiInProgress(false)
            // Returning here keeps the failure handling below from running and calling
            // onOpenChatCompleted a second time.
            return
        }

        val error = result.error
        // A null error maps to NoErrorKind, which matches none of the listed kinds and so takes
        // the generic error branch.
        val errorType = if (error != null) {
            ResultKind.from(error, MessagesSource.Conversations)
        } else {
            NoErrorKind
        }
        val apiError = result.error as? SalesIQResult.Error
        // Only the result's API Error type fires the failure callback; other error values also
        // skip the chat listener below.
        apiError?.let { viewModel.invokeStartChatCallbackFailure(conversationId, it) }
        if (
            errorType == BrandStatusChangedKind ||
            errorType == FormChangedKind ||
            errorType == AvailabilityChangedKind ||
            errorType == DepartmentStatusChangedKind ||
            errorType == InvalidDepartmentKind
        ) {
            // The department is no longer valid, so it must be asked again
            if (errorType == InvalidDepartmentKind) {
                PreferenceHelper.getStringSetPreference(
                    ConfigKeys.OngoingConversationContextRequestedMessages
                ).let { current ->
                    val updatedSet = (if (current is HashSet<*>) {
                        @Suppress("UNCHECKED_CAST")
                        current as HashSet<String>
                    } else {
                        HashSet()
                    }).apply {
                        // Only the department entry is removed, so the other requested context
                        // messages stay recorded.
                        removeIf { it == "department" }
                    }
                    PreferenceHelper.putStringSetPreference(
                        ConfigKeys.OngoingConversationContextRequestedMessages,
                        updatedSet
                    ).save(false)
                }
            }
            // The brand status is synced first, then the app status for the chat's department is
            // used to clear and resync the form before the fallback runs.
            val chat = LiveChatUtil.getChatWithAnyId(viewModel.chatId)
            viewModel.syncBrandStatusUseCase(arrayOf(ChannelType.Chat))
            val appStatus = viewModel.getAppStatus(DepartmentUtil.resolve(chat?.deptid))
            viewModel.clearFormUseCase(appStatus)
            viewModel.syncFormUseCase.repository.syncForm(true, null, appStatus)
            viewModel.handleFormAndDepartmentStatusDiffersFallback(chat, appStatus)
            ChatConfig.onOpenChatCompleted(conversationId)
            viewModel.setChatOpeningApiInProgress(false)
        } else {
            // The kind's message is shown, then CHAT_ERROR is reported with the API error code
            // when there is one.
            AppHelper.handleError(errorType.message)
            if (apiError != null) {
                LiveChatUtil.triggerChatListener(
                    "CHAT_ERROR",
                    LiveChatUtil.getChatFromConvID(conversationId),
                    ChatError(apiError.code)
                )
            }
            ChatConfig.onOpenChatCompleted(conversationId)
            viewModel.setChatOpeningApiInProgress(false)
        }
    }
}

/*
 * Submits the visitor's name, email and message as a missed conversation, then updates UI and chat
 * state according to the outcome. On success it notifies the start-chat callback, shows a message,
 * broadcasts a refresh saying whether the chat counts as started, and fires the CHAT_MISSED
 * listener. On failure it maps the error to an ErrorKind. Availability errors resync brand status
 * and the form, while any other error marks the chat's question message as failed and shows that
 * error's toast. Each branch ends by releasing ChatConfig for convId.
 */
package app.chat.actions

import channels.ChannelType
import app.chatflow.ChatConfig
import app.chatflow.ChatType
import preferencekeys.ConfigKeys
import app.context.AppContext
import app.errors.ChatDisabledError
import app.errors.DepartmentOfflineError
import app.errors.ErrorKind
import app.errors.GenericError
import app.errors.MessagesSource
import app.errors.OperatorsBusyError
import app.errors.OperatorsOfflineError
import app.errors.OutsideBusinessHoursError
import app.triggers.PreferenceHelper
import app.strings.StringResource
import helpers.AppHelper
import utils.DepartmentUtils
import com.zoho.livechat.android.modules.conversations.domain.entities.LeaveMessageResponse
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

internal class LeaveAsMissedChatTask(
    private val viewModel: com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel,
    private val chatId: String,
    private val convId: String,
    private val visitorName: String,
    private val visitorEmail: String,
    private val message: String,
) {
    suspend fun execute() {
        val response =
            viewModel.leaveAsMissedConversation.repository.leaveAsMissedConversation(
                chatId,
                convId,
                visitorName,
                visitorEmail,
                message,
                ChatType.Chat,
            )
        if (response.isSuccess) {
            val model = response.data as LeaveMessageResponse
            val chat = LiveChatUtil.getChatFromConvID(convId)
            // A chat counts as started only if the response says so, the chat is found locally and
            // it is not showing a queue, so a missing chat gives false.
            val isChatStarted = model.isConversationStarted() && chat != null && !chat.canShowQueue()
            viewModel.invokeStartChatCallback(convId)
            AppHelper.showMessage(0, StringResource.resolve(AppContext.get()))
            viewModel.sendRefreshBroadCast(model.chatId, convId, isChatStarted)
            LiveChatUtil.triggerChatListener("CHAT_MISSED", chat)
            ChatConfig.release(convId)
        } else {
            // A null error falls back to GenericError, which is not in the availability list
            // below, so it takes the else branch.
            val errorCode = response.error?.let { ErrorKind.from(it, MessagesSource.Conversations) } ?: GenericError
            // The failure callback fires only when an error object exists; a null error skips it
            // but still reaches the toast branch.
            response.error?.let { viewModel.invokeStartChatCallbackFailure(convId, it) }
            when (errorCode) {
                OperatorsOfflineError, OperatorsBusyError, OutsideBusinessHoursError, ChatDisabledError, DepartmentOfflineError -> {
                    if (errorCode == DepartmentOfflineError) {
                        // The department has to be asked for again in the ongoing conversation context
                        val ongoingConversationContextRequested =
                            (
                                PreferenceHelper
                                    .getStringSetPreference(
                                        ConfigKeys.OngoingConversationContextRequestedMessages,
                                    ) as? HashSet<String>
                            ) ?: HashSet()
                        // Only the "department" entry is dropped and other entries stay; a missing
                        // or non-HashSet preference starts from an empty set, so an empty set is
                        // written back.
                        ongoingConversationContextRequested.removeAll { it == "department" }
                        PreferenceHelper
                            .putStringSetPreference(
                                ConfigKeys.OngoingConversationContextRequestedMessages,
                                ongoingConversationContextRequested,
                            ).persist(false)
                    }
                    // The chat may be null here, in which case a null deptid is passed to
                    // DepartmentUtils.resolve.
                    val chat = LiveChatUtil.getChatWithAnyId(chatId)
                    // Brand status is synced before the department's app status is read on the
                    // next line.
                    viewModel.syncBrandStatusUseCase.invoke(arrayOf(ChannelType.Chat))
                    val showAttachment = viewModel.getAppStatus(DepartmentUtils.resolve(chat?.deptid))
                    // The form is cleared and then resynced with the same showAttachment flag,
                    // which the fallback handler also receives.
                    viewModel.clearFormUseCase.invoke(showAttachment)
                    viewModel.syncFormUseCase.repository.syncForm(true, null, showAttachment)
                    viewModel.handleFormAndDepartmentStatusDiffersFallback(chat, showAttachment)
                    ChatConfig.release(convId)
                }
                else -> {
                    // Marks the chat's question message as failed in the local data source only.
                    viewModel.updateMessageStatus.repository
                        .localDataSource()
                        .updateMessageStatus(chatId, Message.Type.Question, Message.Status.Failure)
                    AppHelper.showToast(errorCode.messageResId)
                    ChatConfig.release(convId)
                }
            }
        }
    }
}

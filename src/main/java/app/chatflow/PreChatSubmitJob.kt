/*
 * Submits a pre-chat request by leaving a message for the department. A question is chosen and
 * sent first, chat-type conversations are synced, then sendLeaveMessage runs. Success notifies
 * listeners and receivers and shows a missed notice; failure branches on the error code into
 * conversation cleanup with a consent or not-found path, or into generic offline error handling.
 */
package app.chatflow

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.context.AppContext
import app.strings.StringResource
import chat.provider.ConversationSync
import device.DeviceInfo
import helpers.AppHelper
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.conversations.domain.entities.LeaveMessageResponse
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.flow.firstOrNull

internal object PreChatSubmitJob {

    suspend fun run(
        chat: SalesIQChat,
        leadingMessage: Message?,
        viewModel: PreChatFormViewModel,
        chatType: ChatType,
        formItems: List<ActionMessageElement>?,
        appContext: Context,
    ) {
        val activeChat = chat
        // Stops before any sending or event when deptid is null or empty.
        val departmentId = activeChat.deptid.takeUnless { it.isNullOrEmpty() } ?: return
        // A supplied leading message wins. Otherwise the first message of the first fetched group
        // is used, or null when there is no data, no group, or an empty first group.
        val effectiveQuestion =
            leadingMessage
                ?: viewModel.conversationApi.value.fetchQuestion(
                    convId = activeChat.convID,
                    deptId = activeChat.chid,
                    type = Message.MessageType.Question,
                ).data()?.firstOrNull()?.firstOrNull()

        if (effectiveQuestion != null) {
            viewModel.questionSender.value.send(effectiveQuestion, false)
        }

        val convId = activeChat.convID

        // Only chat-type requests sync the conversation before the leave message is sent.
        if (chatType == ChatType.Chat) {
            ConversationSync.syncConversation(activeChat)
        }

        // Leave-message text: the question's content, else the chat's stored question, else an
        // empty string; e.g. no question and question "Hi" sends "Hi".
        val content = effectiveQuestion?.content ?: (activeChat.question ?: "")

        val leaveResult = viewModel.conversationsSearcher.value.sendLeaveMessage(
            dId = activeChat.chid,
            cId = activeChat.convID,
            deptId = departmentId,
            content = content,
            visitorId = DeviceInfo.getDeviceId(),
            chType = chatType,
        )

        if (leaveResult.isSuccess()) {
            // Re-reads the chat by conversation id for the listener and update event.
            val successChat = LiveChatUtil.getChatFromConvID(activeChat.convID)
            LiveChatUtil.triggerChatListener("CHAT_MISSED", successChat)

            viewModel.events.emit(ChatUpdate(successChat))

            // The success data is cast to LeaveMessageResponse; a different type would throw here.
            val chid = (leaveResult.data() as LeaveMessageResponse).chatId

            // The refresh broadcast goes out only if at least one id is known, and each extra is
            // added only when non-null.
            if (chid != null || convId != null) {
                LocalBroadcastManager.getInstance(MobilistenInitProvider.getApplication()!!).sendBroadcast(
                    Intent("receivelivechat").apply {
                        putExtra("message", "refreshchat")
                        if (chid != null) putExtra("chid", chid)
                        if (convId != null) putExtra("conversation_id", convId)
                    },
                )
            }

            // Notice text depends on chat type: missed chat for Chat, missed call otherwise.
            AppHelper.showMessage(
                0,
                if (chatType == ChatType.Chat) StringResource.chatMissed(AppContext.get())
                else StringResource.callMissed(AppContext.get()),
            )
            return
        }

        val error = leaveResult.error() as SalesIQResult.Error

        when (error.code) {
            // Codes 1420 and 6077 share cleanup; any other code takes the generic offline path
            // below.
            1420,
            6077,
            -> {
                // Chat requests delete the local conversation by chid, then resolve the chat
                // channel using the chat's triggered flag.
                if (chatType == ChatType.Chat) {
                    ConversationSync.deleteConversation(
                        viewModel.appContext().contentResolver,
                        null,
                        activeChat.chid,
                        true,
                        false,
                    )

                    viewModel.resolveChannel(ChannelType.Chat, null, activeChat.isTriggeredChat)

                    // 6077 emits ChatNotFound; 1420 shows consent when shouldShow passes, else a
                    // null update and error message.
                    if (error.code == 6077) {
                        viewModel.events.emit(ChatNotFound)
                    } else if (viewModel.shouldShow(formItems, AvailabilityStatus.Offline, AvailabilityStatus.Online)) {
                        viewModel.showCallRecordingConsent(appContext, activeChat, effectiveQuestion, formItems)
                    } else {
                        viewModel.events.emit(ChatUpdate(null))
                        emitFailure(viewModel, error)
                    }
                } else {
                    // Call requests look the chat up by chid as a question and resolve the call
                    // channel instead of deleting anything.
                    viewModel.chatLookupService.value.lookupChat(
                        activeChat.chid,
                        Message.MessageType.Question,
                    )

                    viewModel.resolveChannel(ChannelType.Call, null, false)

                    // Unlike the chat branch, consent also needs a non-null question and goes out
                    // as an event.
                    if (viewModel.shouldShow(formItems, AvailabilityStatus.CallOffline, AvailabilityStatus.CallOnline) && effectiveQuestion != null) {
                        viewModel.events.emit(ShowCallRecordingConsent(appContext, activeChat, effectiveQuestion, formItems))
                    } else {
                        viewModel.events.emit(ChatUpdate(null))
                        emitFailure(viewModel, error)
                    }
                }
            }

            else -> {
                // Maps chat type to the matching offline status for handleError: Offline for Chat,
                // CallOffline otherwise.
                val offlineStatus = if (chatType == ChatType.Chat) AvailabilityStatus.Offline
                else AvailabilityStatus.CallOffline
                viewModel.handleError(offlineStatus, activeChat.convID, error)
                viewModel.events.emit(ChatUpdate(null))
                emitFailure(viewModel, error)
            }
        }
    }

    /**
     * Emits the error's text as mapped for the conversations source.
     */
    private fun emitFailure(viewModel: PreChatFormViewModel, error: SalesIQResult.Error) {
        viewModel.events.emit(ShowErrorMessage(ErrorMapper.map(error, MessagesSource.Conversations).text))
    }
}

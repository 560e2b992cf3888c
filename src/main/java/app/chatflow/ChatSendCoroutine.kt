/*
 * Sends the first message of a new chat and reports the outcome through view model events. A chat
 * without a department fails at once. Otherwise any question is handed to the question sender and
 * the conversation is synced before sending. On failure, the local conversation is deleted, and
 * error codes 1421 and 6077 decide between retrying, clearing state or updating availability.
 */
package app.chatflow

import android.content.Context
import app.context.AppContext
import device.DeviceInfo
import helpers.AppHelper
import app.strings.StringResource
import chat.provider.ConversationSync
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

suspend fun CoroutineScope.sendChat(
    chat: SalesIQChat,
    question: Message?,
    viewModel: PreChatFormViewModel,
    providedFields: List<*>,
    context: Context
) {
    val departmentId = chat.deptid
    if (departmentId == null) {
        viewModel.events.post(InitiateNewChatComplete(isSuccess = false, chat = null))
        return
    }
    if (question != null)
        viewModel.questionSender.value.sendQuestion(question, false)
    ConversationSync.syncConversation(chat)
    // The text sent is the question's content. Without a question, it is the first entry of the
    // first list from a Question-type fetch for the conversation, or an empty string when that
    // fetch yields no data.
    val response = viewModel.messageSender.value.sendMessage(chat.convID, question?.content
        ?: viewModel.conversationApi.value.fetchQuestion(
            chat.convID, chat.chid, Message.MessageType.Question
        ).data()?.firstOrNull()?.firstOrNull()?.content ?: "", departmentId, ChatType.Chat, chat.isTriggeredChat, false, null, null, DeviceInfo.referrer())
    if (response.isSuccess) {
        val latestChat = LiveChatUtil.getChatWithAnyId(chat.convID)
        viewModel.events.post(
            InitiateNewChatComplete(
                isSuccess = true,
                chat = latestChat,
            )
        )
        // Status 3 on the freshly looked-up chat shows a message and refreshes state for the Chat
        // channel.
        if (latestChat != null && latestChat.status == 3) {
            AppHelper.showMessage(0, StringResource.resolve(AppContext.get()))
            viewModel.stateProvider.value.refresh(ChannelType.Chat)
        }
    } else {
        val error = response.error() as SalesIQResult.Error
        // Runs on every failure, before the error code is examined.
        ConversationSync.deleteConversation(viewModel.appContext().contentResolver, null, chat.chid, true, false)

        // Code 6077 shows the chat, posts ClearState and returns without a completion event. Code
        // 1421 shows the chat and retries through sendChatAgain when isAvailable is true;
        // otherwise it falls through to the failure event. Any other code updates availability to
        // Online and then posts the failure event.
        if (error.code != 1421 && error.code != 6077) {
            viewModel.updateAvailability(AvailabilityStatus.Online, chat.convID, error)
        } else {
            viewModel.showChat(ChannelType.Chat, null, chat.isTriggeredChat)

            if (error.code == 6077) {
                viewModel.events.post(ClearState)
                return
            } else if (viewModel.isAvailable(
                    providedFields,
                    AvailabilityStatus.Online,
                    AvailabilityStatus.Offline
                )
            ) {
                viewModel.sendChatAgain(context, chat, question, providedFields, ChatType.Chat)
                return
            }
        }
        viewModel.events.post(
            InitiateNewChatComplete(
                isSuccess = false,
                chat = null
            )
        )
    }
}

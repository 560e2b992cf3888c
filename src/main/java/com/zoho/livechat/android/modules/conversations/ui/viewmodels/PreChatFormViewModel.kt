package com.zoho.livechat.android.modules.conversations.ui.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.chat.actions.SingletonProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.chatflow.ActionMessageElement
import app.chatflow.AvailabilityStatus
import app.chatflow.ChatOpenComplete
import app.chatflow.ErrorMapper
import app.chatflow.MessagesSource
import app.chatflow.ShowErrorMessage
import calls.CallType
import chat.provider.ConversationSync
import device.DeviceInfo
import app.chatflow.ChannelType
import app.chatflow.ChatEvent
import app.chatflow.ChatType
import app.chatflow.PreChatSubmitJob
import app.chatflow.PreChatSyncJob
import app.chatflow.PreChatViewModelProvider
import app.chatflow.sendChat
import app.preferences.AppSettings
import app.providers.ChatStateProvider
import app.services.ChatLookupService
import app.services.ConversationApi
import app.services.QuestionSender
import app.chat.conversation.ChatSource
import chatsource.ChatSourceHandler
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import conversations.ConversationsSearcher
import forms.FormsRepository
import conversations.MessageSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * The pre-chat form's state: the services its jobs use (PreChatViewModelProvider builds them on
 * first use) and the stream of events the form follows while it is started.
 */
class PreChatFormViewModel(application: Application) : AndroidViewModel(application) {

    /** The form's events; the jobs send on it and the form collects its flow (as chatState). */
    class Events {
        private val shared = MutableSharedFlow<ChatEvent>(extraBufferCapacity = 64)
        val flow: SharedFlow<ChatEvent> get() = shared
        fun emit(event: ChatEvent) {
            shared.tryEmit(event)
        }

        fun post(event: ChatEvent) = emit(event)
    }

    val events = Events()
    val chatState: Events get() = events

    @Suppress("UNCHECKED_CAST")
    private fun <T> provided(id: Int): Lazy<T> = lazy { PreChatViewModelProvider(this, id).invoke() as T }

    val appSettings: Lazy<AppSettings> = lazy { SingletonProvider.appSettingsProvider() as AppSettings }
    val chatSourceHandler: Lazy<ChatSourceHandler> = lazy { SingletonProvider.chatSourceHandlerProvider() as ChatSourceHandler }
    val chatSource: Lazy<ChatSource> = lazy {
        synchronized(ChatSource.lock) {
            ChatSource.instance ?: ChatSource(getApplication()).also { ChatSource.instance = it }
        }
    }

    val chatLookupService: Lazy<ChatLookupService> = provided(1)
    val conversationApi: Lazy<ConversationApi> = provided(2)
    val conversationsSearcher: Lazy<ConversationsSearcher> = provided(3)
    val messageSender: Lazy<MessageSender> = provided(4)
    val stateProvider: Lazy<ChatStateProvider> = provided(5)
    val questionSender: Lazy<QuestionSender> = provided(7)

    fun appContext(): Context = getApplication()

    /**
     * Syncs the channel's availability (its departments) and the form set for the status from the
     * server; true when both were synced. A triggered chat keeps the trigger's channel as it is.
     */
    suspend fun resolveChannel(channelType: ChannelType, status: AvailabilityStatus?, isTriggeredChat: Boolean): Boolean =
        isTriggeredChat || (stateProvider.value.refresh(channelType).isSuccess() && (status == null || syncForm(status)))

    /** Reads the form for the status (the forms repository keeps it as the status's form). */
    private suspend fun syncForm(status: AvailabilityStatus): Boolean =
        FormsRepository.getInstance(getApplication()).syncForm(true, null, status).isSuccess

    suspend fun showChat(channelType: ChannelType, status: AvailabilityStatus?, isTriggeredChat: Boolean): Boolean =
        resolveChannel(channelType, status, isTriggeredChat)

    /**
     * A failed start or leave: the channel is synced again, so the form shows its new state, and
     * a chat still kept here is read again from the server for the error's reason.
     */
    suspend fun handleError(status: AvailabilityStatus, conversationId: String?, error: SalesIQResult.Error) {
        resolveChannel(if (status == AvailabilityStatus.CallOffline || status == AvailabilityStatus.CallOnline) ChannelType.Call else ChannelType.Chat, status, false)
        LiveChatUtil.getChatWithAnyId(conversationId)?.let { PreChatSyncJob.run(this, error.code, it, conversationId) }
    }

    suspend fun updateAvailability(status: AvailabilityStatus, conversationId: String?, error: SalesIQResult.Error) =
        handleError(status, conversationId, error)

    /** Whether the channel is now in the first state rather than the second (fields are what the form still asks). */
    fun isAvailable(fields: List<*>?, expected: AvailabilityStatus, other: AvailabilityStatus): Boolean =
        stateProvider.value.status(if (expected == AvailabilityStatus.CallOffline || expected == AvailabilityStatus.CallOnline) ChannelType.Call else ChannelType.Chat) == expected

    fun shouldShow(fields: List<*>?, expected: AvailabilityStatus, other: AvailabilityStatus): Boolean =
        isAvailable(fields, expected, other)

    /** Starts the chat of the form: sends the question and opens the conversation on the server. */
    fun initiateChat(scope: CoroutineScope, chat: SalesIQChat, question: Message?, providedFields: List<*>, context: Context) {
        scope.launch(Dispatchers.IO) { sendChat(chat, question, this@PreChatFormViewModel, providedFields, context) }
    }

    /** Starts the chat again once the channel came back (after a 1421 answer); a call starts as a call. */
    fun sendChatAgain(context: Context, chat: SalesIQChat, question: Message?, providedFields: List<*>?, chatType: ChatType) {
        if (chatType == ChatType.Chat) initiateChat(CoroutineScope(Dispatchers.IO), chat, question, providedFields.orEmpty(), context)
        else initiateCall(context, chat, question, providedFields)
    }

    /**
     * A message the operators could not take (1420) while the channel is still offline: it is
     * left again on the chat just synced back.
     */
    fun showCallRecordingConsent(context: Context, chat: SalesIQChat, question: Message?, providedFields: List<*>?) {
        viewModelScope.launch(Dispatchers.IO) {
            PreChatSubmitJob.run(chat, question, this@PreChatFormViewModel, ChatType.Chat, providedFields?.filterIsInstance<ActionMessageElement>(), context)
        }
    }

    /**
     * Starts a call from the form (once the visitor agreed to its recording): the question is kept
     * with it and the call conversation opened on the server in its department. The form hears
     * ChatOpenComplete with the call, or without one and the reason.
     */
    fun initiateCall(context: Context, chat: SalesIQChat?, question: Message?, providedFields: List<*>?) {
        viewModelScope.launch(Dispatchers.IO) {
            val departmentId = chat?.deptid
            if (departmentId == null) {
                events.emit(ChatOpenComplete(null))
                return@launch
            }
            if (question != null) questionSender.value.sendQuestion(question, false)
            ConversationSync.syncConversation(chat)
            val result = messageSender.value.sendMessage(chat.convID, question?.content ?: chat.question ?: "", departmentId,
                ChatType.Call, chat.isTriggeredChat, false, null, null, DeviceInfo.referrer())
            if (result.isSuccess) {
                events.emit(ChatOpenComplete(LiveChatUtil.getChatWithAnyId(chat.convID)))
            } else {
                ConversationSync.deleteConversation(appContext().contentResolver, null, chat.chid, true, false)
                events.emit(ChatOpenComplete(null))
                events.emit(ShowErrorMessage(ErrorMapper.map(result.error(), MessagesSource.Conversations).text))
            }
        }
    }

    /** Leaves the call as missed (audio), with the visitor's question, when no one can take it. */
    fun leaveAsMissedCall(activity: FragmentActivity, chat: SalesIQChat?, question: Message?, providedFields: List<*>?, callType: CallType) {
        val call = chat ?: return
        viewModelScope.launch(Dispatchers.IO) {
            PreChatSubmitJob.run(call, question, this@PreChatFormViewModel, ChatType.Call, providedFields?.filterIsInstance<ActionMessageElement>(), activity.applicationContext)
        }
    }
}

package com.zoho.livechat.android.modules.messages.ui.viewmodels

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.chat.actions.FetchMessagesTask
import app.chat.actions.LoadDraftTask
import app.chat.actions.LoadTranscriptAction
import app.chat.actions.MailTranscriptTask
import app.chat.actions.MessageTypingCoroutine
import app.chat.actions.RefreshTopSyncDataAction
import app.chat.actions.ResetReplyEditStateTask
import app.chat.actions.SyncMessageAction
import app.chat.actions.UpdateMessageExtrasAction
import app.chat.actions.UpdateMessageStatusAction
import app.chat.actions.CancelMessageTransferAction
import app.chat.actions.OpenChatCoroutine
import app.chat.actions.SingletonProvider
import app.chat.actions.RepositoryProvider
import app.chat.actions.SyncBrandStatusCoroutine
import app.chat.conversation.ChatSource
import app.chatflow.AvailabilityStatus
import app.chatflow.ChatConfig
import app.providers.ChatStateProvider
import brand.SyncBrand
import cache.IAMSource
import chat.provider.ConversationSync
import chatsource.ChatSourceHandler
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import conversations.ConversationStarter
import forms.FormsRepository
import usecases.ClearForm
import usecases.LeaveAsMissedConversation
import app.chat.actions.AddFormMessageCoroutine
import app.chat.actions.LeaveAsMissedChatTask
import usecases.SyncForm
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.salesiqembed.ZohoSalesIQ
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import app.chat.messages.MessagesTranscriptDirection
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.runBlocking
import repositories.MessagesRepository
import results.ErrorInfo
import usecases.AddMessage
import usecases.CancelMessageTransfer
import usecases.GetMessages
import usecases.MailTranscript
import usecases.SyncMessagesTranscript
import usecases.SyncParams
import usecases.GetTopAndBottomSyncCompletionData
import usecases.SyncMessage
import usecases.UpdateMessageExtras
import usecases.UpdateMessageStatus
import usecases.UpdateMessageTypingStatus

/**
 * The chat screen's state: the current chat's messages (followed from the messages table), its
 * sync state, the reply/edit target and one-off UI events. Each action runs in viewModelScope
 * through the app.chat.actions objects.
 */
class ChatViewModel(application: Application) : AndroidViewModel(application) {
    var chatId: String? = null
        private set
    var conversationId: String? = null
        private set

    val messagesRepository: MessagesRepository by lazy {
        synchronized(MessagesRepository.lock) {
            MessagesRepository.instance ?: MessagesRepository(application).also { MessagesRepository.instance = it }
        }
    }

    val addMessages by lazy { RepositoryProvider(this, 0)() as AddMessage }
    val cancelMessageTransfer by lazy { RepositoryProvider(this, 2)() as CancelMessageTransfer }
    val getMessagesUseCase by lazy { RepositoryProvider(this, 9)() as GetMessages }
    val getTopAndBottomSyncCompletionData by lazy { RepositoryProvider(this, 13)() as GetTopAndBottomSyncCompletionData }
    val updateMessageTypingStatus by lazy { UpdateMessageTypingStatus(messagesRepository) }
    val updateMessageExtras by lazy { UpdateMessageExtras(messagesRepository) }
    val updateMessageStatus by lazy { UpdateMessageStatus(messagesRepository) }
    val syncMessage by lazy { SyncMessage(messagesRepository) }
    val mailTranscriptUseCase by lazy { MailTranscript(messagesRepository) }
    val syncMessagesTranscript by lazy { SyncMessagesTranscript(messagesRepository) }

    /** The conversations repository (open, join, leave a message), one for the process. */
    val conversationsRepository: ChatSource by lazy {
        synchronized(ChatSource.lock) { ChatSource.instance ?: ChatSource(application).also { ChatSource.instance = it } }
    }
    /** The brand's availability: its departments and whether they are online. */
    val brandRepository: ChatStateProvider by lazy { ChatStateProvider(SingletonProvider.chatSourceHandlerProvider() as ChatSourceHandler) }
    /** Calls are conversations too: their details come with the conversations repository. */
    val callsRepository: ChatSource
        get() = conversationsRepository
    val triggersRepository: triggerdata.TriggersRepository by lazy { SingletonProvider.triggersRepositoryProvider() as triggerdata.TriggersRepository }
    val commonRepository: app.commonpreferences.CommonPreferencesRepository by lazy { store.PreferenceStore() }
    val formsRepository: FormsRepository by lazy { FormsRepository.getInstance(application) }
    val startNewConversation by lazy { ConversationStarter(conversationsRepository) }
    val syncBrandStatusUseCase by lazy { RepositoryProvider(this, 8)() as SyncBrand }
    // The other use cases RepositoryProvider builds for the chat screen, by its index.
    val clearMessages by lazy { RepositoryProvider(this, 1)() as usecases.ClearMessages }
    val getBrandDetails by lazy { RepositoryProvider(this, 3)() as brand.GetBrandDetails }
    val deleteMessage by lazy { RepositoryProvider(this, 4)() as usecases.DeleteMessage }
    val downloadMessageFile by lazy { RepositoryProvider(this, 5)() as usecases.DownloadMessageFile }
    val getBrandSettings by lazy { RepositoryProvider(this, 6)() as brand.GetBrandSettings }
    val getMessagesCount by lazy { RepositoryProvider(this, 10)() as usecases.GetMessagesCount }
    val getLastMessageUseCase by lazy { RepositoryProvider(this, 11)() as usecases.GetLastMessage }
    val getMediaMessages by lazy { RepositoryProvider(this, 12)() as usecases.GetMediaMessages }
    val getCallDetails by lazy { RepositoryProvider(this, 14)() as calls.GetCallDetails }
    val getMessageUseCase by lazy { RepositoryProvider(this, 17)() as usecases.GetMessage }
    val getCommonSettings by lazy { RepositoryProvider(this, 21)() as common.GetCommonSettings }
    val insertMessages by lazy { RepositoryProvider(this, 23)() as usecases.InsertMessages }
    val markMessagesRead by lazy { RepositoryProvider(this, 27)() as usecases.MarkMessagesRead }
    val resendMessage by lazy { RepositoryProvider(this, 28)() as usecases.ResendMessage }
    val saveMessage by lazy { RepositoryProvider(this, 29)() as usecases.SaveMessage }
    val syncFormUseCase by lazy { SyncForm(formsRepository) }
    val clearFormUseCase by lazy { ClearForm(formsRepository) }
    val leaveAsMissedConversation by lazy { LeaveAsMissedConversation(conversationsRepository) }
    val logDebugInfo by lazy { usecases.LogDebugInfo(conversationsRepository) }
    val refreshMessages by lazy { usecases.RefreshMessages(api.ChatApi()) }

    val messageDataTransferProgressMutableStateFlow = MutableStateFlow<List<MessageProgress>>(emptyList())
    val messageDataTransferProgressStateFlow: StateFlow<List<MessageProgress>> = messageDataTransferProgressMutableStateFlow.asStateFlow()
    val messagesMutableStateFlow = MutableStateFlow<List<Message>>(emptyList())
    val messagesStateFlow: StateFlow<List<Message>> = messagesMutableStateFlow.asStateFlow()
    val messagesSyncDataMutableStateFlow = MutableStateFlow(MessageSyncData())
    val messagesSyncDataStateFlow: StateFlow<MessageSyncData> = messagesSyncDataMutableStateFlow.asStateFlow()

    private val currentEditMessageMutable = MutableStateFlow<Message?>(null)
    val currentEditMessage: StateFlow<Message?> = currentEditMessageMutable.asStateFlow()
    private val originalMessageContentMutable = MutableStateFlow<String?>(null)
    val originalMessageContent: StateFlow<String?> = originalMessageContentMutable.asStateFlow()
    private val replyMessageUIdMutable = MutableStateFlow<String?>(null)
    val replyMessageUId: StateFlow<String?> = replyMessageUIdMutable.asStateFlow()

    private val draftMutableStateFlow = MutableStateFlow<String?>(null)
    /** The draft the visitor left in the current chat, as loadDraft read it from the table. */
    val draftStateFlow: StateFlow<String?> = draftMutableStateFlow.asStateFlow()

    val _uiEvents = MutableSharedFlow<Any>(extraBufferCapacity = 16)
    val uiEvents: SharedFlow<Any> = _uiEvents.asSharedFlow()

    var isMessagesApiInProgress = false
    private var initialTranscriptCallCompleted = false
    private var messagesReceivedAfterFirstApi = false
    private var dismissEditReplyLayoutInNextUpdate = false
    private var messagesJob: Job? = null

    /** Shows the chat with these ids: its messages are followed from the table from now on. */
    fun setAndRefreshCurrentConversationData(conversationId: String?, chatId: String) {
        val changed = this.chatId != chatId
        this.conversationId = conversationId
        this.chatId = chatId
        if (changed || messagesJob == null) {
            messagesJob?.cancel()
            messagesMutableStateFlow.value = emptyList()
            messagesJob = viewModelScope.launch {
                FetchMessagesTask(this, this@ChatViewModel, chatId, chatId).execute()
            }
        }
        syncTopSyncCompletionData()
    }

    /** Called with every list the table gives for the current chat. */
    fun onMessagesLoaded(messages: List<Message>) {
        ResetReplyEditStateTask(messages, this).execute()
    }

    fun syncTopSyncCompletionData() {
        viewModelScope.launch { RefreshTopSyncDataAction(this@ChatViewModel)() }
    }

    /** Stores (or sends) the message; replyMessageId makes it a reply to that message. */
    fun syncMessage(message: Message, resetDataTransferProgress: Boolean) {
        viewModelScope.launch {
            SyncMessageAction(this@ChatViewModel, message, replyMessageUId.value, resetDataTransferProgress, message.status.name)()
        }
    }

    /** The visitor's attachments picked together go out as one message: stored, then their files sent in one request. */
    fun sendAllAsSingleMessage(conversationId: String?, chatId: String?, visitorId: String, messages: List<Message>) {
        viewModelScope.launch { messagesRepository.sendAttachments(conversationId, chatId, visitorId, messages) }
    }

    /** Adds bot messages one after another, each shown as typing for its delay first. */
    fun addMessagesWithTyping(messages: List<Message>, defaultDelay: Long?) {
        viewModelScope.launch { MessageTypingCoroutine(defaultDelay, this@ChatViewModel, messages)() }
    }

    /**
     * Loads the conversation's transcript from the server into the table (one load at a time);
     * onResult gets the sync state, or null when it failed.
     */
    fun syncMessagesTranscript(
        conversationId: String?,
        chatId: String?,
        syncParams: SyncParams = SyncParams.Initial,
        onResult: (MessageSyncData?) -> Unit = {}
    ) {
        val conversation = conversationId ?: return
        val chat = chatId ?: return
        if (isMessagesApiInProgress) return
        isMessagesApiInProgress = true
        val isInitial = syncParams == SyncParams.Initial
        viewModelScope.launch {
            LoadTranscriptAction(this@ChatViewModel, conversation, chat, "", "", "", null, null, isInitial, syncParams, { data ->
                if (data != null) messagesSyncDataMutableStateFlow.value = data
                onResult(data)
            }, isInitial)()
        }
    }

    /** Loads the chat's transcript before (LoadMore) or after the given time. */
    fun syncMessagesTranscript(
        conversationId: String?,
        visitorId: String?,
        chatId: String?,
        rChatId: String?,
        fromTime: Long?,
        isClosed: Boolean,
        syncType: SyncParams
    ) {
        val conversation = conversationId ?: return
        val chat = chatId ?: return
        if (isMessagesApiInProgress) return
        isMessagesApiInProgress = true
        viewModelScope.launch {
            LoadTranscriptAction(this@ChatViewModel, conversation, chat, "", visitorId ?: "", "", null, fromTime, false, syncType, { data ->
                if (data != null) messagesSyncDataMutableStateFlow.value = data
            }, false)()
        }
    }

    /**
     * Asks the server for the messages before lastMessageTime (the oldest one loaded) when the list
     * is scrolled to its top; shouldSyncWithServer false (a request is still running) asks nothing.
     */
    fun syncMessagesTranscript(
        chatId: String?,
        chidEncoded: String?,
        link: String,
        rchid: String?,
        lastMessageTime: Long?,
        checkFromDB: Boolean,
        shouldSyncWithServer: Boolean,
        syncDirection: MessagesTranscriptDirection
    ) {
        if (!shouldSyncWithServer) return
        val syncType = when (syncDirection) {
            MessagesTranscriptDirection.Top -> SyncParams.LoadMore
        }
        syncMessagesTranscript(chatId, chidEncoded, link, rchid, lastMessageTime, checkFromDB, syncType)
    }

    /** Reads the chat's messages from the table again. */
    fun loadMessages(chatId: String, messageId: String?) {
        if (chatId != this.chatId) return
        messagesJob?.cancel()
        messagesJob = viewModelScope.launch { FetchMessagesTask(this, this@ChatViewModel, chatId, chatId).execute() }
    }

    /** Reads the current chat's draft from the conversations table into draftStateFlow. */
    fun loadDraft() {
        viewModelScope.launch { LoadDraftTask(this@ChatViewModel).execute() }
    }

    suspend fun loadDraftIntoConversation(chatId: String) {
        draftMutableStateFlow.value = withContext(Dispatchers.IO) { LiveChatUtil.getChatWithAnyId(chatId)?.draft }
    }

    /** Asks the server to mail the conversation's transcript; a toast and a UI event tell how it went. */
    fun mailTranscript(conversationId: String?) {
        val id = conversationId ?: return
        viewModelScope.launch { MailTranscriptTask(this@ChatViewModel, id).execute() }
    }

    fun addMessage(message: Message) {
        viewModelScope.launch { messagesRepository.addMessages(listOf(message), false) }
    }

    fun addMessageBlocking(message: Message) {
        runBlocking(Dispatchers.IO) { messagesRepository.addMessages(listOf(message), false) }
    }

    fun updateMessageStatus(chatId: String?, messageId: String, status: Message.Status) {
        val id = chatId ?: return
        viewModelScope.launch { UpdateMessageStatusAction(this@ChatViewModel, id, messageId, status)() }
    }

    fun updateMessageExtras(messageId: String, extras: Message.Extras?) {
        viewModelScope.launch { UpdateMessageExtrasAction(this@ChatViewModel, messageId, extras)() }
    }

    fun cancelMessageTransfer(messageId: String, chatId: String) {
        viewModelScope.launch { CancelMessageTransferAction(this@ChatViewModel, messageId, chatId)() }
    }

    /** Where the message stands in the chat's list (newest first, as the screen shows it); -1 when it is not there. */
    fun getMessagePositionUID(uniqueId: String): Int {
        val messages = messagesStateFlow.value
        val index = messages.indexOfFirst { it.uniqueID == uniqueId }
        return if (index < 0) -1 else messages.size - 1 - index
    }

    suspend fun getMessage(uniqueId: String): Message? = chatId?.let { messagesRepository.getMessage(it, uniqueId) }

    suspend fun getQuestion(chatId: String?): Message? =
        chatId?.let { id -> messagesRepository.getFirstMessage(id)?.takeIf { it.messageType == Message.Type.Question } }

    suspend fun getFirstMessage(acknowledgementKey: String?, chatId: String?): Message? =
        (chatId ?: acknowledgementKey)?.let { messagesRepository.getFirstMessage(it) }

    suspend fun getLastMessage(acknowledgementKey: String?, chatId: String?): Message? =
        (chatId ?: acknowledgementKey)?.let { messagesRepository.getLastMessage(it) }

    /** A message that failed goes to the server again (Sending until it is answered). */
    fun resendMessage(message: Message) {
        viewModelScope.launch { usecases.ResendMessage(messagesRepository)(message) }
    }

    /** The message shows as deleted in the chat. */
    fun deleteMessage(message: Message) {
        val chatId = message.chatId ?: return
        viewModelScope.launch { usecases.DeleteMessage(messagesRepository)(chatId, message.id) }
    }

    /** The message being edited takes the text (here and on the server); the edit ends. */
    fun editMessage(message: Message, content: String) {
        resetMessageActionState()
        viewModelScope.launch { messagesRepository.editMessage(message, content) }
    }

    fun setEditMessage(message: Message?) {
        currentEditMessageMutable.value = message
        originalMessageContentMutable.value = message?.content
        if (message != null) replyMessageUIdMutable.value = null
    }

    fun setReplyMessageUId(uniqueId: String?) {
        replyMessageUIdMutable.value = uniqueId
        if (uniqueId != null) currentEditMessageMutable.value = null
    }

    fun resetMessageActionState() {
        currentEditMessageMutable.value = null
        originalMessageContentMutable.value = null
        replyMessageUIdMutable.value = null
    }

    fun setDismissEditReplyLayoutInNextUpdate(dismiss: Boolean) {
        dismissEditReplyLayoutInNextUpdate = dismiss
        if (dismiss) resetMessageActionState()
    }

    /**
     * Loads the chat's transcript again once the connection is back; deleteLocalData drops the
     * chat's stored messages first (a chat reopened on the server), and shouldSendErrorResponseBroadcast
     * makes this load stand for the screen's first one when that never completed.
     */
    fun syncMessagesTranscript(
        conversationId: String?,
        visitorId: String?,
        chatId: String?,
        rChatId: String?,
        deleteLocalData: Boolean,
        shouldSendErrorResponseBroadcast: Boolean,
        syncParams: SyncParams
    ) {
        val conversation = conversationId ?: return
        val chat = chatId ?: return
        if (isMessagesApiInProgress) return
        isMessagesApiInProgress = true
        viewModelScope.launch {
            if (deleteLocalData) clearMessages(chat)
            LoadTranscriptAction(this@ChatViewModel, conversation, chat, "", visitorId ?: "", "", null, null, false, syncParams, { data ->
                if (data != null) messagesSyncDataMutableStateFlow.value = data
            }, shouldSendErrorResponseBroadcast)()
        }
    }

    /** The chat's end-chat timer ran out: the stored chat no longer carries it. */
    fun endChatTimer(chatId: String?) {
        val chat = LiveChatUtil.getChat(chatId) ?: return
        chat.timerStartTime = null
        chat.timerEndTime = null
        ConversationSync.syncConversation(chat)
    }

    /** Tells open chat screens and the conversations list that the chat changed. */
    fun sendRefreshBroadCast(chatId: String?) {
        sendRefreshBroadCast(chatId, conversationId, false)
    }

    fun sendRefreshBroadCast(chatId: String?, conversationId: String?, startWaitingTimer: Boolean) {
        val intent = Intent("receivelivechat")
            .putExtra("message", "refreshchat")
            .putExtra("chid", chatId)
            .putExtra("conversation_id", conversationId)
        if (startWaitingTimer) intent.putExtra("StartWaitingTimer", true)
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent)
    }

    /** The form message waiting for the visitor's answer, if the brand's form has one. */
    val currentFormMessage: Form.Message?
        get() = IAMSource.getInstance().formMessage

    private var chatOpeningApiInProgress = false

    fun isChatOpeningApiInProgress(): Boolean = chatOpeningApiInProgress

    /** Whether the chat's last feedback card can no longer be answered (the server marked it expired). */
    fun isFeedbackExpired(): Boolean =
        messagesStateFlow.value.lastOrNull { it.messageType == Message.Type.Feedback }?.attachment?.isFeedbackCardExpired == true

    fun setChatOpeningApiInProgress(inProgress: Boolean) {
        chatOpeningApiInProgress = inProgress
    }

    /**
     * Opens the chat kept under this acknowledgement key on the server with its stored question
     * (OpenChatCoroutine); while one open is under way, another is not started.
     */
    fun openChat(conversationId: String, sourceName: String, openType: Int, forceRefresh: Boolean, contextId: String?, extraData: String?) {
        if (chatOpeningApiInProgress || !ChatConfig.onOpenChatStarted(conversationId)) return
        chatOpeningApiInProgress = true
        viewModelScope.launch(Dispatchers.IO) { OpenChatCoroutine(this@ChatViewModel, conversationId, sourceName, openType, forceRefresh, contextId, extraData)() }
    }

    /** Leaves the chat's question as a message under the visitor's name and email: the chat is missed. */
    fun leaveAsMissed(chatId: String, conversationId: String, visitorName: String, visitorEmail: String, message: String) {
        viewModelScope.launch(Dispatchers.IO) { LeaveAsMissedChatTask(this@ChatViewModel, chatId, conversationId, visitorName, visitorEmail, message).execute() }
    }

    /** Shows the form message in the chat as the bot's question (AddFormMessageCoroutine). */
    fun showFormMessage(chat: SalesIQChat, formMessage: Form.Message, notifyUser: Boolean, callback: () -> Unit) {
        viewModelScope.launch { AddFormMessageCoroutine(this@ChatViewModel, chat, formMessage, notifyUser, callback)() }
    }

    /**
     * Stores the form message as the bot's message of the chat, an input card for the visitor
     * field it asks for; notifyUser tells the chat's screens. callback runs once it is stored.
     */
    suspend fun addFormMessage(chat: SalesIQChat, formMessage: Form.Message, notifyUser: Boolean, callback: () -> Unit) {
        val field = formMessage.meta?.inputCard?.type
        val type = when (field) {
            Form.Message.Meta.InputCard.Type.VisitorEmail -> Message.Type.WidgetInputEmail
            Form.Message.Meta.InputCard.Type.VisitorPhone -> Message.Type.WidgetInputTelephone
            else -> Message.Type.WidgetInputName
        }
        val cardType = when (field) {
            Form.Message.Meta.InputCard.Type.VisitorEmail -> "email"
            Form.Message.Meta.InputCard.Type.VisitorPhone -> "tel"
            else -> "visitor_name"
        }
        val now = System.currentTimeMillis()
        val id = "form_$now"
        val meta = com.google.gson.JsonObject().apply { add("input_card", com.google.gson.JsonObject().apply { addProperty("type", cardType) }) }
        messagesRepository.addMessages(listOf(Message(chat.convID, chat.visitorid, chat.chid, type, Message.Status.Sent, id, id, null,
            null, meta.toString(), now, now, "bot", null, null, chat.rchatid, true)), false)
        if (notifyUser) sendRefreshBroadCast(chat.chid)
        withContext(Dispatchers.Main) { callback() }
    }

    /** Sends a debug note about the chat to the server's logs. */
    fun logDebugInfo(debugInfo: app.models.DebugInfo) {
        viewModelScope.launch(Dispatchers.IO) { app.chat.actions.LogDebugInfoTask(this@ChatViewModel, debugInfo).execute() }
    }

    /** A chat not on the server yet shows the messages kept under its acknowledgement key. */
    fun refreshMessages(conversationId: String, chatId: String) {
        viewModelScope.launch(Dispatchers.IO) { app.chat.actions.RefreshMessagesTask(conversationId, chatId, this@ChatViewModel).execute() }
    }

    /** Reads the brand's availability again; the screen hears through BrandStatusSynced. */
    fun syncBrandStatus(conversationId: String) {
        viewModelScope.launch { SyncBrandStatusCoroutine(this@ChatViewModel, conversationId)() }
    }

    /** The availability a chat in this department meets: the department's, else the brand's. */
    fun getAppStatus(department: Channel.Department?): AvailabilityStatus {
        val online = department?.isOnline ?: (brandRepository.status(app.chatflow.ChannelType.Chat) == AvailabilityStatus.Online)
        return if (online) AvailabilityStatus.Online else AvailabilityStatus.Offline
    }

    /**
     * The chat's department no longer has the availability the brand has now: the chat drops it,
     * so the department is asked for again, and its screens reload the chat.
     */
    suspend fun handleFormAndDepartmentStatusDiffersFallback(chat: SalesIQChat?, status: AvailabilityStatus) {
        val departmentId = chat?.deptid ?: return
        val department = utils.DepartmentUtils.getDepartment(departmentId)
        if (department == null || getAppStatus(department) != status) {
            chat.deptid = null
            withContext(Dispatchers.IO) { ConversationSync.syncConversation(chat) }
            sendRefreshBroadCast(chat.chid, chat.convID, false)
        }
    }

    /** The conversation has started on the server: the start call that made it (the API's Chat.start...) hears so. */
    fun invokeStartChatCallback(conversationId: String) {
        ZohoSalesIQ.Chat.onConversationStarted(conversationId, null)
    }

    /** The server refused to start the conversation: the start call that made it hears the error. */
    fun invokeStartChatCallbackFailure(conversationId: String, error: SalesIQResult.Error) {
        ZohoSalesIQ.Chat.onConversationStarted(conversationId, ErrorInfo(error.code, error.message))
    }

    /** The chat's opening messages are in: its question is stored. */
    fun isAllFormMessagesReceived(departmentId: String?): Boolean =
        messagesMutableStateFlow.value.any { it.messageType == Message.Type.Question }

    fun isInitialTranscriptCallCompleted(): Boolean = initialTranscriptCallCompleted

    fun setInitialTranscriptCallCompleted(completed: Boolean) {
        initialTranscriptCallCompleted = completed
    }

    fun isMessagesReceivedAfterFirstApi(): Boolean = messagesReceivedAfterFirstApi

    fun setMessagesReceivedAfterFirstApi(received: Boolean) {
        messagesReceivedAfterFirstApi = received
    }
}

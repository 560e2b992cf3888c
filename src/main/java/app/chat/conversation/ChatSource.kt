/*
 * Keeps the visitor's conversations in step between the local conversations table, the message
 * store and the server. It opens, joins, leaves and deletes conversations, and writes server
 * conversation responses back into stored rows. Opening runs under
 * AppDispatchers.conversationMutex: startConversationInternal checks the socket and the stored
 * visitor data, marks the request in ConversationRequestTracker and calls openConversation. It
 * then hands the response through handleConversationResponse to processConversationUpdate, which
 * rewrites the row, syncs message ids and fires chat listeners. leaveMessage feeds its response to
 * syncConversationResponse in a similar way. State is shared through the IAMSource singleton,
 * local storage and preferences, and the tracker's onGoingAddVisitRequestId.
 */
package app.chat.conversation

import android.app.Application
import android.content.ContentValues
import api.ChatApi
import cache.IAMSource
import channels.ChannelType
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.calls.data.model.MediaResponse
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponseConverter
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse
import com.zoho.livechat.android.modules.conversations.domain.entities.LeaveMessageResponse
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.data.remote.responses.MessageResponse
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import common.CommonUtils
import preferencekeys.ConfigKeys
import connection.WmsConnector
import connection.ConnectionManager as WmsState
import converters.MessageConverter
import converters.MessageEntityConverter
import core.ActiveChatTracker
import core.TimeUtils
import app.message.query.DatabaseTask as MessagesDaoCallable
import app.message.query.ChatHolder as MessagesDaoImpl
import dispatchers.AppDispatchers
import dispatchers.AppScope
import errors.ThrowableUtils
import handlers.ChatSourceHandler
import json.JsonUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import logging.LogsApi
import logs.ErrorLog
import logs.ExceptionLog
import logs.LogEvent
import logs.SocketFailureLog
import parsing.JsonParserUtils
import persistence.RoomExecutor
import chat.provider.ChatConversationContract
import chat.provider.ConversationSync
import requests.ConversationRequestTracker
import results.DataError
import results.DataResult
import resultutils.ResultConverter
import settings.AppSettings
import storage.LocalStorage
import sync.ConversationApi
import triggerevents.TriggerType
import triggerdata.TriggersRepository
import types.ConversationType
import utils.IntUtils
import wms.WmsRepository

/**
 * Built around one Application, which supplies the content resolver and the storage objects. Every
 * collaborator below is created by lazy on first access, so none of them is built when this source
 * is constructed.
 */
class ChatSource(val application: Application) {

    /**
     * Server client behind the join, leave-message, email update and open-conversation requests.
     */
    private val wmsRepository by lazy {
        WmsRepository()
    }

    private val logsApi by lazy {
        LogsApi()
    }

    /**
     * Receives this source so it can call back into it; processConversationUpdate hands it the
     * channel list once a conversation reaches chat state 3.
     */
    private val triggerHandler by lazy {
        ChatSourceHandler(this)
    }

    /**
     * Local conversation store, used for handling errors by code, drafts, queue details and the
     * latest stored conversation time.
     */
    val localDataSource by lazy {
        ConversationsLocalDataSource()
    }

    /**
     * Store bound to the application from which screen name, visitor wms id, app id, visitor key,
     * page data and flags are read.
     */
    val localStorage by lazy {
        LocalStorage(application)
    }

    /**
     * Message store: it looks up question messages, inserts info messages, changes question status
     * and syncs conversation ids onto messages.
     */
    val messageRepository by lazy {
        ChatApi()
    }

    /**
     * Server deletions issued by deleteConversations after rows are removed locally.
     */
    private val conversationApi by lazy {
        ConversationApi(application)
    }

    /**
     * Trigger event store; an event is removed after a triggered chat opens, except for the
     * AccessedAnyPageOnApp and LandedOnApp types.
     */
    private val triggerStore by lazy {
        TriggersRepository(application)
    }

    companion object {
        var instance: ChatSource? = null
        val lock = Any()

        /**
         * Returns the shared IAMSource singleton, which supplies the default department and
         * attributes, visitor info, tracking data and last opened time for new conversations.
         */
        fun getChatState(): IAMSource {
            return IAMSource.getInstance()
        }

        /**
         * Appends one (CHATID, VISITORID) pair per row of the raw query to list, in cursor order,
         * and keeps any entries already in list. The query must select both columns, because
         * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing.
         */
        fun queryChatVisitorPairs(query: String, list: ArrayList<Pair<String?, String?>>) {
            val cursor = ConversationSync.executeRawQuery(query)
            cursor.moveToFirst()
            // moveToFirst puts the cursor on row one. The count check keeps the do-while from
            // reading an empty cursor, in which case nothing is added.
            if (IntUtils.isGreaterThan(cursor.count, 0)) {
                do {
                    list.add(
                        Pair(
                            cursor.getString(cursor.getColumnIndexOrThrow("CHATID")),
                            cursor.getString(cursor.getColumnIndexOrThrow("VISITORID"))
                        )
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        // Lists the names (second) of all pairs whose value (first) is null or empty.
        fun formatMissingFields(list: List<Pair<Any?, String>>): String {
            val builder = StringBuilder()
            // Example: [(null, "screenName"), ("", "sessionId"), ("x", "appId")] gives
            // "screenName, sessionId."; with nothing missing the result is just ".". A non-string
            // value counts as missing only when its toString() is empty.
            val missingFields = list.filter { it.first == null || it.first.toString().isEmpty() }
            return builder.append(missingFields.joinToString(", ") { it.second }).append('.').toString()
        }
    }

    /**
     * Removes stored conversations that the given (chat id, visitor id) list does not contain, and
     * reports whether any row was deleted. An empty list instead deletes every row with status 1,
     * 5, 6 or 7 in one call. Otherwise only rows with status 2, 3 or 4 are candidates. For stored
     * (c1, v1) and (c2, v2) and the list [(c1, v1)], only c2's row is deleted, by chat or visitor
     * id, and the server is told of it.
     */
    suspend fun filterJoinableChats(list: ArrayList<Pair<String?, String?>>): DataResult<Boolean> {
        val conversationList = arrayListOf<Pair<String?, String?>>()
        var isUpdate = false
        if (list.isEmpty()) {
            // deleteConversations is called without ids and with isSync left true, so it also
            // reads the rows whose status is none of 1, 5, 6 or 7 and sends a server delete for
            // each of those pairs.
            isUpdate = deleteConversations(statuses = arrayOf(1, 6, 5, 7)) > 0
            return DataResult(isUpdate)
        }
        val query = "SELECT CHATID, VISITORID FROM SIQ_CONVERSATIONS WHERE (STATUS = '2' OR STATUS = '4' OR STATUS = '3')"
        queryChatVisitorPairs(query, conversationList)
        // Pair equality compares both ids, so a stored row whose chat id matches but whose visitor
        // id differs is still deleted.
        conversationList.removeAll { list.contains(it) }
        for (pair in conversationList) {
            val chatId = pair.first
            val visitorId = pair.second
            // isUpdate becomes true on the first pair that removes at least one row, and it stays
            // true.
            if (deleteConversations(chatId, visitorId) > 0) {
                isUpdate = true
            }
        }
        return DataResult(isUpdate)
    }

    /**
     * Clears five ongoing-context storage keys only when the given key equals the stored
     * acknowledgement key. A null key matches when the stored value reads as null, so the keys are
     * cleared then too. The result is always a success carrying Unit.
     */
    fun clearOngoingContextIfMatches(acknowledgementKey: String?): DataResult<Unit> {
        val contextKey = ConfigKeys.OngoingConversationContextAcknowledgementKey
        if (acknowledgementKey == localStorage.getStringValue(CommonUtils.getKeyName(contextKey)).data) {
            LiveChatUtil.log("Clearing Ongoing Context Data")
            localStorage.remove(CommonUtils.getKeyName(contextKey))
            localStorage.remove(CommonUtils.getKeyName(ConfigKeys.OngoingConversationContextRequestedMessages))
            localStorage.remove(CommonUtils.getKeyName(ConfigKeys.OngoingConversationContextAppStatus))
            localStorage.remove(CommonUtils.getKeyName(ConfigKeys.IsOngoingConversationContextAutoReplyOn))
            localStorage.remove(CommonUtils.getKeyName(ConfigKeys.IsCampaignSuggestionsSubscribed))
        }
        return DataResult(Unit)
    }

    /**
     * Deletes conversation rows through the content resolver and returns the number removed.
     * statuses narrows the delete with STATUS IN (...), and the chat and visitor ids narrow it to
     * rows matching either id. With isSync, the server is told as well: for the given chat id or,
     * when no id is given, for every pair read before the local delete.
     */
    suspend fun deleteConversations(
        chatId: String? = null,
        visitorId: String? = null,
        isSync: Boolean = true,
        statuses: Array<Int> = arrayOf()
    ): Int {
        val list = arrayListOf<Pair<String?, String?>>()
        // The pairs must be read before the delete runs, because the server deletes at the end
        // work from this list and not from the deleted rows.
        if (isSync && chatId == null && visitorId == null) {
            val query = "SELECT CHATID, VISITORID FROM SIQ_CONVERSATIONS WHERE (STATUS != '1' AND STATUS != '5' AND STATUS != '6' AND STATUS != '7')"
            queryChatVisitorPairs(query, list)
        }
        val contentResolver = application.contentResolver
        val conversationUri = ChatConversationContract.conversationUri
        // Examples: statuses [1, 6] with chatId c and visitorId v give "STATUS IN (?,?) AND
        // (CHATID =? OR VISITORID =? )"; no statuses with only chatId give "(CHATID =?)"; no
        // statuses and no ids give an empty selection.
        val selection = StringBuilder()
            .append(if (statuses.isEmpty()) "" else "STATUS IN (" + statuses.joinToString(",") { "?" } + ")" + (if (chatId != null || visitorId != null) " AND " else ""))
            .append(
                if (chatId != null && visitorId != null) {
                    "(CHATID =? OR VISITORID =? )"
                } else if (chatId != null) {
                    "(CHATID =?)"
                } else if (visitorId != null) {
                    "(VISITORID =?)"
                } else {
                    ""
                }
            )
            .toString()
        // Arguments follow the placeholder order of the selection. For [1, 6], c and v this is
        // ["1", "6", "c", "v"]; statuses alone give ["1", "6"]; no statuses and no ids give null.
        val selectionArgs: Array<String>? = if (statuses.isEmpty() || chatId != null || visitorId != null) {
            if (chatId != null && visitorId != null && statuses.isNotEmpty()) {
                (statuses.map { it.toString() } + chatId + visitorId).toTypedArray()
            } else if (chatId != null && visitorId != null) {
                arrayOf(chatId, visitorId)
            } else if (chatId != null) {
                arrayOf(chatId)
            } else if (visitorId != null) {
                arrayOf(visitorId)
            } else {
                null
            }
        } else {
            statuses.map { it.toString() }.toTypedArray()
        }
        // filterJoinableChats only tests this count for being above zero.
        val deletedCount = contentResolver.delete(conversationUri, selection, selectionArgs)
        if (isSync) {
            // With ids, the server call is made only when chatId is present; visitorId may be
            // passed along as null.
            if (chatId != null || visitorId != null) {
                if (chatId != null) {
                    conversationApi.deleteConversation(chatId, visitorId)
                }
            } else {
                // Pairs with a null chat id are skipped.
                for (pair in list) {
                    val id = pair.first
                    if (id != null) {
                        conversationApi.deleteConversation(id, pair.second)
                    }
                }
            }
        }
        return deletedCount
    }

    /**
     * Reads the stored value that prefills a form input card. The visitor name is used unless
     * LiveChatUtil counts it as anonymous, the email or phone comes from the visitor preferences,
     * and every other type gives null. The value is wrapped in a success result.
     */
    fun getVisitorFieldValue(type: Form.Message.Meta.InputCard.Type): DataResult<String?> {
        var value: String? = null
        when (type) {
            Form.Message.Meta.InputCard.Type.VisitorName -> {
                val visitorName = localStorage.getVisitorName()
                if (!LiveChatUtil.isAnnonVisitorbyName(visitorName)) {
                    value = visitorName
                }
            }
            Form.Message.Meta.InputCard.Type.VisitorEmail -> {
                value = AppSettings.getVisitorPreferences().getString("visitor_email", null)
            }
            Form.Message.Meta.InputCard.Type.VisitorPhone -> {
                value = AppSettings.getVisitorPreferences().getString("visitor_phone", null)
            }
            else -> {}
        }
        val result = Result.success(value)
        result.exceptionOrNull()?.let {
            LiveChatUtil.log(it)
        }
        return ResultConverter.toDataResult(result)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getQuestionMessage(acknowledgementKey: String?): Message? {
        var result: DataResult<*> = messageRepository.getMessages(acknowledgementKey, null, Message.Type.Question)
        if (result.isSuccess) {
            val messageEntity = (result.data as Flow<List<MessageEntity>>).first().firstOrNull()
            result = result.replaceData(
                if (messageEntity != null) MessageConverter.toMessage(messageEntity, application, AppSettings.gson) else null
            )
        }
        return result.data as Message?
    }

    /**
     * Writes a leave-message response into local state while holding conversationMutex. That mutex
     * is not reentrant, so calling this while already holding it, for instance from inside
     * startConversationInternal, would suspend forever. A call response builds and syncs a new
     * chat record from the response. Any other type looks up the stored chat by acknowledgement
     * key, and a missing chat ends the method.
     */
    suspend fun syncConversationResponse(conversationResponse: ConversationResponse) {
        AppDispatchers.conversationMutex.withLock {
            // Done first, so the ongoing-context keys are dropped even when no stored chat is
            // found below.
            clearOngoingContextIfMatches(conversationResponse.acknowledgementKey)
            val salesIQChat: SalesIQChat?
            if (conversationResponse.type == ConversationResponse.Type.Call) {
                salesIQChat = SalesIQChat(
                    conversationResponse.acknowledgementKey,
                    conversationResponse.chatId,
                    conversationResponse.id,
                    IntUtils.orZero(conversationResponse.lastModifiedTime),
                    1,
                    SalesIQChat.Type.Call
                )
                salesIQChat.deptid = conversationResponse.department?.id
                salesIQChat.departmentName = conversationResponse.department?.name
                val gson = AppSettings.gson
                salesIQChat.media = CommonUtils.fromJson(gson, gson.toJson(conversationResponse.mediaData), SalesIQChat.Media::class.java)
                salesIQChat.chatLastInitiatedTime = conversationResponse.startTime?.toLongOrNull()
                salesIQChat.question = conversationResponse.question
                salesIQChat.lastmsgtime = IntUtils.orZero(conversationResponse.lastModifiedTime)
                // Attributes are looked up by acknowledgement key; when none are stored, the
                // record gets no extras.
                val conversationAttributes = IAMSource.getInstance().getConversationAttributesMap()[conversationResponse.acknowledgementKey]
                val extras = if (conversationAttributes != null) {
                    SalesIQChat.Extras(
                        SalesIQChat.Extras.Attributes(
                            conversationAttributes.name, conversationAttributes.additionalInfo,
                            conversationAttributes.encodedDisplayPicture, conversationAttributes.customSecretFields
                        )
                    )
                } else null
                salesIQChat.extras = extras
                ConversationSync.syncConversation(salesIQChat)
            } else {
                salesIQChat = LiveChatUtil.getChatFromConvID(conversationResponse.acknowledgementKey)
            }
            if (salesIQChat == null) {
                return@withLock
            }
            // The info message's time and its id both come from this value. At current time 1000
            // the id is "1700", the first two message times are 1700 and the third is -1.
            val time = TimeUtils.currentTime() + 700
            val chatId = conversationResponse.chatId
            // The missed-chat info message is added only when the response has a chat id. Its meta
            // carries "MISSED_CHAT", serialised from a message response whose other arguments are
            // null.
            if (chatId != null) {
                val messageType = Message.Type.InfoMessage.stringValue
                val status = Message.Status.Sent.ordinal
                val messageId = time.toString()
                val meta = AppSettings.gson.toJson(MessageResponse.Message(null, null, null, null, null, "MISSED_CHAT"))
                val messageTime = MessageEntity.Time(time, time, -1L)
                val messageEntity = MessageEntity(
                    conversationResponse.acknowledgementKey, conversationResponse.id, chatId, null,
                    null, messageType, status, messageId, "", meta, null, null, null, null, null,
                    null, null, false, null, null, null, null, null, null, false, null,
                    messageTime
                )
                messageRepository.insertMessage(messageEntity, true)
            }
            // Hands the acknowledgement key and the response's id, chatId and wmsChatId to the
            // message store, with a null first argument.
            messageRepository.syncConversationIds(
                null,
                conversationResponse.acknowledgementKey,
                conversationResponse.id,
                conversationResponse.chatId,
                conversationResponse.wmsChatId
            )
            // Optional columns are put only when the response has them, so stored values survive.
            // LMTIME falls back to the current time, and STATUS is set to 3.
            val values = ContentValues()
            values.put("CHATID", conversationResponse.chatId)
            values.put("RCHATID", conversationResponse.wmsChatId)
            values.put("LMTIME", conversationResponse.lastModifiedTime ?: TimeUtils.currentTime())
            val missedTime = conversationResponse.missedTime
            if (missedTime != null) {
                values.put("MISSED_TIME", missedTime)
            }
            val startTime = conversationResponse.startTime
            if (startTime != null) {
                values.put("LAST_INITIATED_TIME", startTime)
            }
            values.put("STATUS", 3)
            values.put("VISITORID", conversationResponse.id)
            values.put("CHATID", conversationResponse.chatId)
            values.put("VISITID", conversationResponse.referenceId)
            val endTime = conversationResponse.endTime
            if (endTime != null) {
                values.put("END_TIME", endTime)
            }
            // The row is found by the chat's chid as it stood before this update, while CHATID is
            // rewritten from the response.
            application.contentResolver?.update(
                ChatConversationContract.conversationUri, values, "CHATID=?", arrayOf(salesIQChat.chid)
            )
            // The question message is then marked Sent by the response's id.
            messageRepository.updateMessageStatusById(conversationResponse.id, Message.Type.Question, Message.Status.Sent)
        }
    }

    /**
     * Joins a conversation on the server. An id already in IAMSource's joinedConversations fails
     * at once, with no log. A missing screen name, visitor wms id or session id fails with a
     * message naming them and sends ErrorLog code 8. A successful join records the id, and a
     * failed one passes its error code to localDataSource.handleError.
     */
    suspend fun joinConversation(conversationId: String?): DataResult<Unit> {
        val screenName = localStorage.getScreenName()
        val visitorWmsId = localStorage.getVisitorWmsId()
        val sessionId = AppSettings.getSessionPreferences().getString("sid", null)
        val isAlreadyJoined = IAMSource.getInstance().joinedConversations.contains(conversationId)
        if (screenName == null || visitorWmsId == null || sessionId == null || isAlreadyJoined) {
            if (isAlreadyJoined) {
                return DataResult.failure(Throwable("Conversation already joined (ID: $conversationId)"))
            }
            // Example: visitorWmsId and sessionId null give "The following variable(s) must not be
            // null for /join: visitorWmsId, sessionId.".
            val builder = StringBuilder("The following variable(s) must not be null for /join: ")
            val missingFields = formatMissingFields(
                listOf(
                    Pair(screenName, "screenName"),
                    Pair(visitorWmsId, "visitorWmsId"),
                    Pair(sessionId, "sessionId")
                )
            )
            // sendRequest sends only when a screen name is stored, so when the screen name is what
            // is missing, this log is not sent.
            sendRequest(ErrorLog(missingFields, 8))
            return DataResult.failure(Throwable(builder.append(missingFields).toString()))
        }
        val response = wmsRepository.joinConversation(screenName, conversationId, sessionId, visitorWmsId)
        if (response.isSuccess) {
            IAMSource.getInstance().joinedConversations.add(conversationId)
        }
        if (!response.isSuccess) {
            // When the response has no error, a placeholder built with -1 and "Error is null"
            // stands in. handleError is called only when the resulting code is non-null.
            val code = (response.error ?: SalesIQResponse.Error(
                errorResponse = SalesIQResponse.Error.ErrorResponse(
                    SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")
                )
            )).code
            if (code != null) {
                localDataSource.handleError(conversationId, code)
            }
        }
        return SalesIQResponseConverter.toDataResult(response)
    }

    /**
     * Sends the visitor's question as a left message for a conversation and returns the outcome.
     * The question id comes from the stored ReopenQuestion message if there is one, else from the
     * Question message. Screen name, visitor wms id and a non-empty message id are required. A
     * success is synced into local state and yields the response's chat id. A server error becomes
     * DataError 4 with its message and code. Each return clears
     * ConversationRequestTracker.onGoingAddVisitRequestId.
     */
    suspend fun leaveMessage(
        conversationId: String?,
        acknowledgementKey: String?,
        pairId: String?,
        category: String?,
        formInput: String?,
        conversationType: ConversationType
    ): DataResult<LeaveMessageResponse> {
        val screenName = localStorage.getScreenName()
        val visitorWmsId = localStorage.getVisitorWmsId()
        // A reopened conversation's question takes precedence over the original one
        var messageEntity = messageRepository.getMessages(acknowledgementKey, conversationId, Message.Type.ReopenQuestion)
            .data?.first()?.firstOrNull()
        if (messageEntity == null) {
            messageEntity = messageRepository.getMessages(acknowledgementKey, conversationId, Message.Type.Question)
                .data?.first()?.firstOrNull()
        }
        val messageId = messageEntity?.messageId
        // An empty message id fails the check just as a null one does, and the tracker is cleared
        // before returning.
        if (screenName == null || visitorWmsId == null || messageId.isNullOrEmpty()) {
            ConversationRequestTracker.onGoingAddVisitRequestId = null
            val builder = StringBuilder("The following variable(s) must not be null for /leavemessage: ")
            val missingFields = formatMissingFields(
                listOf(
                    Pair(screenName, "screenName"),
                    Pair(visitorWmsId, "visitorWmsId"),
                    Pair(messageEntity?.messageId, "messageId")
                )
            )
            return DataResult.failure(Throwable(builder.append(missingFields).toString()))
        }
        val visitorName = localStorage.getVisitorName()
        val visitorEmail = AppSettings.getVisitorPreferences().getString("visitor_email", null)
        val visitorPhone = AppSettings.getVisitorPreferences().getString("visitor_phone", null)
        val visitorKey = localStorage.getVisitorKey()
        val cvuid = AppSettings.getVisitorPreferences().getString("cvuid", null)
        val pageUrl = localStorage.getPageUrl()
        val visitorInfo = IAMSource.getInstance().visitorInfo
        // The subscription flag is sent only when the key was ever stored; otherwise null goes in
        // its place. startConversationInternal differs here and falls back to false.
        val isCampaignSuggestionsSubscribed = if (localStorage.contains("is_campaign_suggestions_subscribed").data == true) {
            localStorage.getBooleanValue("is_campaign_suggestions_subscribed", false).data
        } else null
        // Visitor info is sent only when non-empty; the conversation type and acknowledgement key
        // go along with the pair id, category and form input.
        val response = wmsRepository.leaveMessage(
            screenName, messageId, visitorWmsId, visitorName, visitorEmail, visitorPhone, visitorKey, cvuid,
            pageUrl, formInput, if (!visitorInfo.isEmpty()) visitorInfo else null, category, pairId,
            acknowledgementKey, conversationType, isCampaignSuggestionsSubscribed
        )
        var resultConversationId = conversationId
        // On a success with data, the response is synced first. Its chatId then replaces the given
        // conversation id in the result, even when that chatId is null.
        if (response.isSuccess) {
            val data = response.data
            if (data != null) {
                syncConversationResponse(data)
                resultConversationId = data.chatId
            }
            ConversationRequestTracker.onGoingAddVisitRequestId = null
        }
        if (!response.isSuccess) {
            if (response.error == null) {
                val errorResponse = SalesIQResponse.Error.ErrorResponse(
                    SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")
                )
                errorResponse.error?.code
                errorResponse.error?.message
            }
            ConversationRequestTracker.onGoingAddVisitRequestId = null
        }
        val leaveMessageResponse = LeaveMessageResponse(resultConversationId, isSuccess = response.isSuccess)
        if (response.isSuccess) {
            return DataResult(leaveMessageResponse)
        }
        val error = response.error
        if (error != null) {
            // The server error becomes DataError(4, message, code) taken from the response's
            // error.
            val result = DataResult<LeaveMessageResponse>(DataError(4, error.message, error.code))
            LiveChatUtil.log(null as Throwable?)
            return result
        }
        return DataResult.failure(Throwable("Leave message failed and cause is null"))
    }

    /**
     * Saves the visitor value that matches the current form's input card type as the draft for the
     * acknowledgement key. Without a form message or input card type it fails with "Form is null".
     * A type with no stored value saves a null draft.
     */
    suspend fun saveDraftForForm(acknowledgementKey: String?): DataResult<Unit> {
        val draftType = IAMSource.getInstance().formMessage?.meta?.inputCard?.type
            ?: return DataResult.failure(Throwable("Form is null"))
        val value = getVisitorFieldValue(draftType).data
        localDataSource.saveDraft(acknowledgementKey, value)
        return DataResult.success()
    }

    /**
     * Sends a log event to the server under the stored screen name; with no screen name the event
     * is dropped without error. The name is read twice, and the second read must still be non-null
     * for the assertion to hold.
     */
    suspend fun sendRequest(event: LogEvent) {
        if (localStorage.getScreenName() != null) {
            val screenName = localStorage.getScreenName()
            logsApi.sendLog(screenName!!, event)
        }
    }

    /** The chat screen's debug note goes to the server's logs. */
    suspend fun logDebugInfo(debugInfo: app.models.DebugInfo) = sendRequest(debugInfo)

    /**
     * Sends the stored visitor email as a one-element JSON array for the conversation. A missing
     * screen name throws NullPointerException through the !! assertion. A null email is added by
     * Gson as JsonNull. Failures pass their error code to localDataSource.handleError, as in
     * joinConversation.
     */
    suspend fun updateVisitorEmail(conversationId: String?): DataResult<Unit> {
        val visitorEmail = AppSettings.getVisitorPreferences().getString("visitor_email", null)
        val repository = wmsRepository
        val screenName = localStorage.getScreenName()!!
        val emails = JsonArray()
        emails.add(visitorEmail)
        val response = repository.updateEmail(screenName, conversationId, emails)
        if (!response.isSuccess) {
            val code = (response.error ?: SalesIQResponse.Error(
                errorResponse = SalesIQResponse.Error.ErrorResponse(
                    SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")
                )
            )).code
            if (code != null) {
                localDataSource.handleError(conversationId, code)
            }
        }
        return SalesIQResponseConverter.toDataResult(response)
    }

    /**
     * First step after the server opens a conversation; a null response does nothing. It clears
     * matching ongoing-context keys and removes the custom secret fields from the attributes
     * stored under the acknowledgement key, keeping the other attribute fields. It then joins an
     * unqueued call that has media data and a chat id, and passes everything on to
     * processConversationUpdate.
     */
    suspend fun handleConversationResponse(
        conversationResponse: ConversationResponse?,
        message: Message?,
        acknowledgementKey: String,
        isCall: Boolean
    ) {
        if (conversationResponse == null) return

        clearOngoingContextIfMatches(conversationResponse.acknowledgementKey)

        val attributes = IAMSource.getInstance().getConversationAttributesMap()[acknowledgementKey]
        if (attributes != null) {
            // The copy replaces the map entry, so later reads for this key no longer see the
            // secret fields.
            IAMSource.getInstance().getConversationAttributesMap()[acknowledgementKey] = attributes.copy(customSecretFields = null)
        }
        if (conversationResponse.type == ConversationResponse.Type.Call) {
            // A call counts as unqueued when it has no queue type and its media operation is not
            // Queue. A missing media object also passes this test but then fails the media check
            // below.
            if (conversationResponse.queueType == null &&
                conversationResponse.mediaData?.operation != MediaResponse.Operation.Queue
            ) {
                if (conversationResponse.mediaData != null) {
                    conversationResponse.mediaData
                    if (conversationResponse.chatId != null) {
                        // The join uses the response's id, not its chatId.
                        joinConversation(conversationResponse.id)
                    }
                }
            } else {
                conversationResponse.id
                conversationResponse.mediaData?.mediaId
            }
        }
        processConversationUpdate(conversationResponse, message, acknowledgementKey, isCall)
    }

    /**
     * Public entry for opening a conversation. It forwards to startConversationInternal and, on
     * success, replaces the chat id data with Unit. The internal method takes customMessage,
     * department and referenceId in that order, the reverse of this method's parameter order, and
     * the call passes them by position to match.
     */
    suspend fun startConversation(
        acknowledgementKey: String,
        question: String?,
        conversationTitle: String?,
        conversationType: ConversationType,
        userLeaving: Boolean,
        isAction: Boolean,
        referenceId: String?,
        department: String?,
        customMessage: String?,
        messageRequest: Message?,
        handleOfflineChat: () -> Unit
    ): DataResult<*> {
        val result = startConversationInternal(
            acknowledgementKey, question, conversationTitle, conversationType, userLeaving, isAction,
            customMessage, department, referenceId, messageRequest, handleOfflineChat
        )
        if (result.isSuccess) {
            return result.replaceData(Unit)
        }
        return result
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun startConversationInternal(
        acknowledgementKey: String,
        question: String?,
        conversationTitle: String?,
        conversationType: ConversationType,
        userLeaving: Boolean,
        isAction: Boolean,
        customMessage: String?,
        department: String?,
        referenceId: String?,
        messageRequest: Message?,
        handleOfflineChat: () -> Unit
    ): DataResult<*> = AppDispatchers.conversationMutex.withLock {
        // When the socket is down and a reconnect fails, a SocketFailureLog is sent, the question
        // is marked Failure and DataError 4 with code 5004 is returned.
        if (!WmsState.isConnected() && !WmsConnector.connect()) {
            sendRequest(SocketFailureLog())
            LiveChatUtil.log("WmsConnection, onConversationStart, Wms connection failed")
            messageRepository.updateMessageStatusByAcknowledgementKey(
                acknowledgementKey, Message.Type.Question, Message.Status.Failure
            )
            val result = DataResult<Unit>(DataError(4, "Socket connection failed on creating a new conversation", 5004))
            LiveChatUtil.log(null as Throwable?)
            return@withLock result
        }
        val screenName = localStorage.getScreenName()
        val visitorWmsId = localStorage.getVisitorWmsId()
        val appId = localStorage.getAppId()
        // A given message request is used as the question; otherwise the stored Question message
        // is loaded.
        val questionMessage = messageRequest ?: getQuestionMessage(acknowledgementKey)
        val chat = LiveChatUtil.getChatWithAnyId(acknowledgementKey)
        LiveChatUtil.log(
            "DuplicateChatsTest " + ConversationRequestTracker.onGoingAddVisitRequestId + ' ' + chat?.visitorid
        )
        // The open goes ahead only with no request in flight, a stored chat (or none) without
        // visitor id, screen name, visitor wms id and app id present, and either a question
        // message with content or a question string. Any other case is rejected below.
        if (ConversationRequestTracker.onGoingAddVisitRequestId == null && chat?.visitorid == null &&
            screenName != null && visitorWmsId != null && appId != null &&
            (questionMessage?.content != null || question != null)
        ) {
            // The tracker is marked before the network call, and handleOfflineChat is posted to
            // the main thread through AppScope.runOnMain.
            ConversationRequestTracker.startRequest(acknowledgementKey)
            AppScope.runOnMain { handleOfflineChat() }
        } else {
            // The short message applies only when a request is in flight and the chat already has
            // a visitor id. Any other rejection lists the missing fields, and that list can be
            // just "." when only the in-flight request blocked the open.
            val errorMessage = if (ConversationRequestTracker.onGoingAddVisitRequestId != null && chat?.visitorid != null) {
                "onGoingAddVisitRequestId: " + ConversationRequestTracker.onGoingAddVisitRequestId + " " + chat.visitorid
            } else {
                val builder = StringBuilder("The following variable(s) must not be null for open conversation Id ")
                    .append(acknowledgementKey).append(": ")
                val missingFields = formatMissingFields(
                    listOf(
                        Pair(screenName, "screenName"),
                        Pair(visitorWmsId, "visitorWmsId"),
                        Pair(questionMessage, "question"),
                        Pair(appId, "appId"),
                        Pair(questionMessage?.content, "questionMessage"),
                        Pair(questionMessage?.id, "questionId")
                    )
                )
                builder.append(missingFields).toString()
            }
            ConversationRequestTracker.onGoingAddVisitRequestId = null
            // A chat that already has a visitor id sends ErrorLog 17 and returns DataError 4 with
            // code 6500. Otherwise the question is marked Failure, ErrorLog 9 is sent and a plain
            // failure carries the message.
            if (chat?.visitorid != null) {
                sendRequest(ErrorLog(errorMessage, 17))
            } else {
                messageRepository.updateMessageStatusByAcknowledgementKey(
                    acknowledgementKey, Message.Type.Question, Message.Status.Failure
                )
                sendRequest(ErrorLog(errorMessage, 9))
            }
            if (chat?.visitorid != null) {
                val result = DataResult<Unit>(DataError(4, "Conversation already created", 6500))
                LiveChatUtil.log(null as Throwable?)
                return@withLock result
            }
            return@withLock DataResult.failure<Unit>(Throwable(errorMessage))
        }

        val repository = wmsRepository
        // The question text prefers the stored message content, then the question argument, then
        // an empty string. The question id falls back to the current time as a string.
        val questionText = questionMessage?.content ?: question ?: ""
        val questionId = questionMessage?.id ?: TimeUtils.currentTime().toString()
        // Logging is reported as enabled when the flag is unset or its data is null.
        val isLoggerEnabled = localStorage.getBooleanValue(CommonUtils.getKeyName(ConfigKeys.IsLoggerEnabled), true).data ?: true
        val sessionId = AppSettings.getSessionPreferences().getString("sid", null)
        val visitorKey = localStorage.getVisitorKey()
        val cvuid = AppSettings.getVisitorPreferences().getString("cvuid", null)
        val visitorName = localStorage.getVisitorName()
        val visitorEmail = AppSettings.getVisitorPreferences().getString("visitor_email", null)
        val visitorPhone = AppSettings.getVisitorPreferences().getString("visitor_phone", null)
        // A department argument is used only for chat conversations, and only when non-empty;
        // every other case uses the default department from IAMSource.
        val departmentValue = if (conversationType == ConversationType.Chat && !department.isNullOrEmpty()) {
            department
        } else {
            getChatState().getDefaultDepartment()
        }
        // A custom message is sent only for a chat the user is leaving.
        val customMessageValue = if (conversationType == ConversationType.Chat && userLeaving) customMessage else null
        val pageTitle = localStorage.getPageTitle()
        var pageUrl = localStorage.getPageUrl()
        // A chat raised by a trigger with a non-empty trigger id sends no page URL.
        if (!chat?.triggerData?.triggerId.isNullOrEmpty()) {
            pageUrl = null
        }
        val chatStateVisitorInfo = getChatState().visitorInfo
        val visitorInfo = if (!chatStateVisitorInfo.isEmpty()) chatStateVisitorInfo else null
        val trackingData = getChatState().getTrackingData()
        val respondedMessage = questionMessage?.respondedMessage?.let { AppSettings.gson.toJsonTree(it) }
        // Last opened time is sent only for chat conversations.
        val lastOpenedTime = if (conversationType == ConversationType.Chat) getChatState().getLastOpenedTime() else null
        // An unset subscription flag is sent as false here.
        val isCampaignSuggestionsSubscribed =
            localStorage.getBooleanValue("is_campaign_suggestions_subscribed", false).data
        val triggerId = chat?.triggerData?.triggerId

        // The trigger context is sent as is; otherwise the trigger's message is converted to the request format
        val contextJson = chat?.triggerData?.getContextJson()
        // Builds the trigger payload for openConversation. Stored context JSON is parsed and sent
        // unchanged. Otherwise the stored trigger message is reshaped when it parses to a JSON
        // object, and left null when it does not. Bot payloads and other payloads get different
        // fields below.
        val triggerPayload: JsonElement? = if (contextJson != null) {
            JsonParserUtils.parse(contextJson)
        } else {
            val messageJson = chat?.triggerData?.getMessageJson()
            val payload = if (messageJson != null) JsonUtils.asJsonObjectOrNull(JsonParserUtils.parse(messageJson)) else null
            if (payload != null) {
                // The rename happens only when msglist is absent and msg_list is a JSON array. So
                // {"msg_list":[1]} becomes {"msglist":[1]}, and a non-array msg_list is left as
                // is.
                if (!payload.has("msglist")) {
                    val messageList = payload.get("msg_list")
                    if (messageList != null) {
                        val messages = JsonUtils.asJsonArrayOrNull(messageList)
                        if (messages != null) {
                            payload.add("msglist", messages)
                            payload.remove("msg_list")
                        }
                    }
                }
                val attender = payload.get("attender")
                if (attender != null) {
                    val attenderObject = JsonUtils.asJsonObjectOrNull(attender)
                    if (attenderObject != null) {
                        // JsonObject.add replaces a key that already exists, so an attender entry
                        // with the same name as a top-level key overwrites that key.
                        for ((key, value) in attenderObject.entrySet()) {
                            payload.add(key, value)
                        }
                    }
                }
                val triggerTime = chat?.triggerData?.getTriggerTime()
                if (triggerTime != null) {
                    // The trigger time is stored as a long under "time".
                    payload.addProperty("time", triggerTime.toLong())
                }
                // Example: {"isBot":true,"msglist":[]} ends with mode and module both
                // "BOT_MESSAGE" and lsid taken from the session preferences. botid is added only
                // when attender reads as a non-empty string.
                if (payload.has("isBot")) {
                    var botId = JsonUtils.asStringOrNull(payload.get("attender"))
                    if (!IntUtils.isNotNullOrEmpty(botId)) {
                        botId = null
                    }
                    if (botId != null) {
                        payload.addProperty("botid", botId)
                    }
                    payload.addProperty("mode", "BOT_MESSAGE")
                    payload.addProperty("module", "BOT_MESSAGE")
                    payload.addProperty("lsid", AppSettings.getSessionPreferences().getString("lsid", null))
                } else {
                    // Example: {"value":"Welcome","sender_name":"A"} becomes
                    // {"message":"Welcome","triggername":"Welcome","sendername":"A"}. When a
                    // message key already exists, value is left in place.
                    if (!payload.has("message") && payload.has("value")) {
                        val value = payload.get("value")
                        if (value != null) {
                            val triggerName = JsonUtils.asStringOrNull(value)
                            payload.addProperty("message", triggerName)
                            payload.addProperty("triggername", triggerName)
                            payload.remove("value")
                        }
                    }
                    val senderName = payload.get("sender_name")
                    if (senderName != null) {
                        payload.addProperty("sendername", JsonUtils.asStringOrNull(senderName))
                        payload.remove("sender_name")
                    }
                }
            }
            payload
        }

        val convID = chat?.convID
        // Attributes come from IAMSource's map under the stored chat's convID. They fall back to
        // the default attributes when the chat, its convID or the map entry is missing.
        val attributes = (if (convID != null) getChatState().getConversationAttributesMap()[convID] else null)
            ?: getChatState().getDefaultAttributes()
        // The attributes' name, when set, goes as the visitor's name. Custom secret fields are
        // converted through Gson into a JsonObject. A value that does not serialise to an object
        // is sent as null.
        val customSecretFields = attributes?.customSecretFields?.let {
            JsonUtils.asJsonObjectOrNull(JsonParserUtils.parse(AppSettings.gson.toJson(it)))
        }
        // The visitor name sent is the attributes' name when present, else the stored visitor
        // name.
        val response = repository.openConversation(
            screenName, appId, visitorWmsId, questionText, acknowledgementKey, questionId, conversationTitle,
            conversationType, isLoggerEnabled, userLeaving, isAction, sessionId, visitorKey, cvuid, attributes?.name ?: visitorName,
            visitorEmail, visitorPhone, departmentValue, customMessageValue, pageTitle, pageUrl, referenceId,
            visitorInfo, respondedMessage, lastOpenedTime, trackingData, isCampaignSuggestionsSubscribed,
            triggerId, triggerPayload, customSecretFields
        )

        if (response.isSuccess) {
            val data = response.data
            // For a triggered chat, the stored trigger event of the same type is removed once the
            // chat has opened. This happens only if the event's id matches the chat's trigger id
            // and the type is neither AccessedAnyPageOnApp nor LandedOnApp.
            val triggerType = chat?.triggerData?.getTriggerType()
            if (triggerType != null) {
                val triggerEvent = triggerStore.getTriggerEvent(triggerType).data
                val eventId = triggerEvent?.getId()
                if (eventId != null && chat.triggerData?.triggerId == eventId) {
                    val type = chat.triggerData?.getTriggerType()
                    if (type != null && type != TriggerType.AccessedAnyPageOnApp && type != TriggerType.LandedOnApp) {
                        triggerStore.removeTriggerEvent(type)
                    }
                }
            }
            // The missing-data log is chosen first: ErrorLog 15 for a null body, 14 for a body
            // without id. The response is then applied. An exception while applying it is logged
            // and sent as an ExceptionLog, and the missing-data log is still sent afterwards.
            var failureLog: LogEvent? = null
            runCatching {
                failureLog = if (data == null) {
                    ErrorLog(
                        "The response of open conversation is null screen name: " + screenName +
                            " acknowledgement key: " + acknowledgementKey,
                        15
                    )
                } else if (data.id == null) {
                    ErrorLog(
                        "The chat Id from response of open conversation is null screen name: " + screenName +
                            " acknowledgement key: " + acknowledgementKey,
                        14
                    )
                } else {
                    null
                }
                handleConversationResponse(data, messageRequest, acknowledgementKey, conversationType == ConversationType.Call)
            }.exceptionOrNull()?.let { exception ->
                LiveChatUtil.log(exception)
                sendRequest(ExceptionLog(exception.message, ThrowableUtils.getStackTrace(exception)))
            }
            failureLog?.let { sendRequest(it) }
        }
        // A failed open marks the question Sent for error codes 6073, 6074 and 6075, and Failure
        // for any other code. A response without error gets a placeholder built with -1 and "Error
        // is null".
        if (!response.isSuccess) {
            val error = response.error ?: SalesIQResponse.Error(
                errorResponse = SalesIQResponse.Error.ErrorResponse(
                    SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")
                )
            )
            val code = error.getErrorCode()
            var status = Message.Status.Failure
            if (code == 6074 || code == 6073) {
                status = Message.Status.Sent
            } else if (code == 6075) {
                status = Message.Status.Sent
            }
            messageRepository.updateMessageStatusByAcknowledgementKey(acknowledgementKey, Message.Type.Question, status)
        }
        // The data is swapped for the response's chatId before conversion. The in-flight marker is
        // then cleared whether the open succeeded or not.
        val result = SalesIQResponseConverter.toDataResult(
            (response as SalesIQResponse<Any?>).copy(data = response.data?.chatId)
        )
        ConversationRequestTracker.onGoingAddVisitRequestId = null
        result
    }

    /**
     * Starts a conversation with the visitor's question: it is kept in the conversations table
     * (waiting, status 1) under a new acknowledgement key and opened on the server, in the
     * department given (or the default one). The extras go with the stored chat.
     */
    suspend fun startConversation(
        question: String,
        widgetId: Int? = null,
        deptId: Long? = null,
        handoverId: Long? = null,
        extras: SalesIQChat.Extras? = null
    ): DataResult<*> {
        // A random UUID serves as both the acknowledgement key and the initial chat id. The record
        // is stored with no visitor id, which lets startConversationInternal go ahead for it.
        val acknowledgementKey = java.util.UUID.randomUUID().toString()
        val chat = SalesIQChat(acknowledgementKey, acknowledgementKey, null, TimeUtils.currentTime(), 1, SalesIQChat.Type.Chat)
        chat.question = question
        chat.chatLastInitiatedTime = TimeUtils.currentTime()
        chat.deptid = deptId?.toString()
        chat.extras = extras
        // The row must be stored before the open, since startConversationInternal looks the chat
        // up by this key.
        ConversationSync.syncConversation(chat)
        // The handover id, or failing that the widget id, is sent as the reference id. The
        // department id goes both on the stored row and in the request, and an empty lambda stands
        // in for the offline-chat callback.
        return startConversation(
            acknowledgementKey, question, null, ConversationType.Chat, false, false,
            handoverId?.toString() ?: widgetId?.toString(), deptId?.toString(), null, null
        ) {}
    }

    /**
     * Sends a visitor message of an open conversation to the server; the answer is an empty
     * success or the server's error.
     */
    suspend fun sendMessage(
        chatId: String, token: String, message: String?, type: messaging.ChatType?, isFileUpload: Boolean,
        showFileLimitSnackBar: Boolean, gptResponseId: String, messageId: String, conversationId: String,
        optionId: Message? = null, progressListener: We.UploadProgressListener? = null
    ): result.Result<Unit> {
        // Without a stored screen name, no request is made and an ApiError with code -1 is
        // returned.
        val screenName = localStorage.getScreenName()
            ?: return result.Result(result.ApiError(-1, "No screen name for /messages", null))
        // chatId, token and the message ids go in the JSON body; a null type is sent as Text, and
        // an option is sent by its message id.
        val body = com.google.gson.JsonObject()
        body.addProperty("text", message)
        body.addProperty("chat_id", chatId)
        body.addProperty("token", token)
        body.addProperty("type", (type ?: messaging.ChatType.Text).name)
        body.addProperty("message_id", messageId)
        body.addProperty("gpt_response_id", gptResponseId)
        body.addProperty("option_id", optionId?.id)
        // The URL is filled with the screen name and conversationId as its first and second
        // placeholders.
        val response = WmsRepository.request<JsonElement>(
            "POST", WmsRepository.url("visitor/v2/%1\$s/conversations/%2\$s/messages", screenName, conversationId), body, JsonElement::class.java
        )
        if (response.isSuccess) {
            // Progress is only reported as 100, and only once the request has succeeded.
            progressListener?.onProgress(100)
            return result.Result(Unit)
        }
        // A failure keeps the server's code, or -1 when the response has no error.
        return result.Result(result.ApiError(response.error?.code ?: -1, response.error?.message, null))
    }

    /**
     * Leaves the chat's question as a message (the chat is missed) under the name and email the
     * visitor gave, which are kept as the visitor's; the visitor's text goes as the form input.
     */
    suspend fun leaveAsMissedConversation(
        chatId: String, convId: String, visitorName: String?, visitorEmail: String?, message: String?, chatType: app.chatflow.ChatType
    ): com.zoho.livechat.android.modules.common.result.SalesIQResult<LeaveMessageResponse> {
        // Non-blank name and email replace the stored visitor values before the message is sent,
        // so leaveMessage reads the new ones. apply() updates the in-memory preferences at once
        // and writes to disk in the background.
        val visitor = AppSettings.getVisitorPreferences().edit()
        if (!visitorName.isNullOrBlank()) visitor.putString(ConfigKeys.VisitorName.key, visitorName)
        if (!visitorEmail.isNullOrBlank()) visitor.putString("visitor_email", visitorEmail)
        visitor.apply()
        // The stored chat's visitor id goes as the conversation id and convId as the
        // acknowledgement key. A Call chat type maps to a call conversation and every other type
        // to chat, and the visitor's text is the form input.
        val result = leaveMessage(LiveChatUtil.getChat(chatId)?.visitorid, convId, null, null, message,
            if (chatType == app.chatflow.ChatType.Call) ConversationType.Call else ConversationType.Chat)
        // Errors keep their code, or -1, and take the error's message or else the exception's
        // message.
        return if (result.isSuccess) {
            com.zoho.livechat.android.modules.common.result.SalesIQResult.success(result.data)
        } else {
            com.zoho.livechat.android.modules.common.result.SalesIQResult.failure(
                com.zoho.livechat.android.modules.common.result.SalesIQResult.Error(result.error?.code ?: -1, result.error?.message ?: result.exception?.message))
        }
    }

    /**
     * Applies status, times and extras to the stored conversation identified by cuid while holding
     * conversationMutex, so it waits for any open or sync in progress. It must not be called from
     * code that already holds the mutex.
     */
    suspend fun updateConversationDetails(
        cuid: String?,
        status: Int?,
        lastModifiedTime: Long?,
        endTime: Long?,
        extras: SalesIQChat.Extras?
    ) = AppDispatchers.conversationMutex.withLock {
        localDataSource.updateConversation(
            chatId = cuid,
            status = status,
            lastModifiedTime = lastModifiedTime,
            endTime = endTime,
            extras = extras
        )
    }

    /**
     * Writes an opened conversation's response into the stored row and notifies listeners. Call
     * responses create and sync a new record, plus the request message when a visitor wms id is
     * stored; other types use the stored chat found by acknowledgement key. When reached from
     * startConversationInternal it runs under conversationMutex; it takes no lock of its own.
     */
    suspend fun processConversationUpdate(
        conversationResponse: ConversationResponse,
        message: Message?,
        acknowledgementKey: String,
        isCall: Boolean
    ) {
        val salesIQChat: SalesIQChat?
        if (conversationResponse.type == ConversationResponse.Type.Call) {
            salesIQChat = SalesIQChat(
                acknowledgementKey,
                conversationResponse.chatId,
                conversationResponse.id,
                IntUtils.orZero(conversationResponse.lastModifiedTime),
                1,
                SalesIQChat.Type.Call
            )
            salesIQChat.deptid = conversationResponse.department?.id
            salesIQChat.departmentName = conversationResponse.department?.name
            val gson = AppSettings.gson
            salesIQChat.media = CommonUtils.fromJson(gson, gson.toJson(conversationResponse.mediaData), SalesIQChat.Media::class.java)
            salesIQChat.chatLastInitiatedTime = conversationResponse.startTime?.toLongOrNull()
            salesIQChat.question = conversationResponse.question
            salesIQChat.lastmsgtime = IntUtils.orZero(conversationResponse.lastModifiedTime)
            val conversationAttributes = IAMSource.getInstance().getConversationAttributesMap()[acknowledgementKey]
            salesIQChat.extras = if (conversationAttributes != null) {
                SalesIQChat.Extras(
                    SalesIQChat.Extras.Attributes(
                        conversationAttributes.name, conversationAttributes.additionalInfo,
                        conversationAttributes.encodedDisplayPicture, conversationAttributes.customSecretFields
                    )
                )
            } else null
            ConversationSync.syncConversation(salesIQChat)
            if (message != null && localStorage.getVisitorWmsId() != null) {
                val visitorWmsId = localStorage.getVisitorWmsId()!!
                val messageEntity = MessageEntityConverter.toEntity(message, gson, visitorWmsId)
                messageRepository.insertMessage(messageEntity, false)
            }
        } else {
            salesIQChat = LiveChatUtil.getChatFromConvID(acknowledgementKey)
        }

        // Chat state 3 passes the channel list to the trigger handler: Chat when chat is enabled,
        // otherwise an empty list.
        if (conversationResponse.chatStatus?.state == 3) {
            val channels = ArrayList<ChannelType>()
            if (LiveChatUtil.isChatEnabled()) {
                channels.add(ChannelType.Chat)
            }
            triggerHandler.handleChannels(channels)
        }
        // For a triggered chat that already has a chid, a MessagesDaoCallable for its convID with
        // 0 runs through RoomExecutor on the message database. The chid-based id sync is launched
        // on AppScope without being waited for.
        if (salesIQChat != null && salesIQChat.isTriggeredChat && salesIQChat.chid != null) {
            val messagesDao = messageRepository.getMessagesDao() as MessagesDaoImpl
            RoomExecutor.execute(messagesDao.db, MessagesDaoCallable(messagesDao, salesIQChat.convID, 0))
            if (conversationResponse.chatId != null) {
                AppScope.scope.launch {
                    messageRepository.syncConversationIds(
                        salesIQChat.chid,
                        acknowledgementKey,
                        conversationResponse.id,
                        conversationResponse.chatId,
                        conversationResponse.wmsChatId
                    )
                }
            }
        }
        // This sync and the Sent status run before the null check below, so they apply even when
        // no stored chat was found.
        messageRepository.syncConversationIds(
            null,
            acknowledgementKey,
            conversationResponse.id,
            conversationResponse.chatId,
            conversationResponse.wmsChatId
        )
        messageRepository.updateMessageStatusById(conversationResponse.id, Message.Type.Question, Message.Status.Sent)
        if (salesIQChat == null) return

        // Optional columns are put only when the response carries them, leaving stored values in
        // place otherwise.
        val values = ContentValues()
        val departmentId = conversationResponse.department?.id
        if (departmentId != null) {
            values.put("DEPTID", departmentId)
        }
        val referenceId = conversationResponse.referenceId
        if (referenceId != null) {
            values.put("VISITID", referenceId)
        }
        val startTime = conversationResponse.startTime
        if (startTime != null) {
            values.put("LAST_INITIATED_TIME", startTime)
        }
        val endTime = conversationResponse.endTime
        if (endTime != null) {
            values.put("END_TIME", endTime)
        }
        val missedTime = conversationResponse.missedTime
        if (missedTime != null) {
            values.put("MISSED_TIME", missedTime)
        }
        values.put("LMTIME", conversationResponse.lastModifiedTime ?: TimeUtils.currentTime())
        // Only a conversation newer than the stored one may replace the stored chat details
        if (conversationResponse.chatId != null &&
            IntUtils.toLongOrZero(conversationResponse.startTime) >
            IntUtils.orZero(localDataSource.getLatestConversationTime(conversationResponse.chatId).data)
        ) {
            // Example: startTime "200" against a stored latest time of 150 writes the ids and a
            // status. A stored time of 250, or a null chatId, keeps the stored ids and status and
            // only logs NewConversationFallback.
            values.put("CHATID", conversationResponse.chatId)
            values.put("RCHATID", conversationResponse.wmsChatId)
            values.put("RCHATID", conversationResponse.wmsChatId)
            values.put("VISITORID", conversationResponse.id)
            // State 3 sets STATUS 3, copies the attender, and resets the unread count, timers and
            // queue columns. Any other state stores STATUS 5 for a call and 1 otherwise.
            if (conversationResponse.chatStatus?.state == 3) {
                AppScope.scope.launch {
                    LiveChatUtil.log("Conversation attended")
                }
                values.put("STATUS", 3)
                val attender = conversationResponse.attender
                if (attender != null) {
                    // Null attender fields are stored as empty strings.
                    values.put("ATTENDER_ID", attender.id ?: "")
                    values.put("ATTENDER_IMGKEY", attender.imageKey ?: "")
                    values.put("ATTENDER", attender.name ?: "")
                    values.put("IS_CALL_ENABLED_FOR_ATTENDER", attender.callEnabled)
                    values.put("ISBOTATTENDER", attender.isBot)
                } else {
                    values.put("ATTENDER_ID", "")
                    values.put("ATTENDER", "")
                    values.put("ATTENDER_IMGKEY", "")
                }
                values.put("ATTENDER_EMAIL", "")
                values.put("UNREAD_COUNT", 0)
                values.put("TIMER_START_TIME", 0)
                values.put("TIMER_END_TIME", 0)
                values.put("QUEUEPOSITION", -1)
                values.put("QUEUE_END_TIME", -1)
                values.put("QUEUE_START_TIME", -1)
                values.put("SHOW_QUEUE", 0)
            } else {
                values.put("STATUS", if (isCall) 5 else 1)
            }
        } else {
            LiveChatUtil.log("NewConversationFallback")
        }
        // Waiting time is the call channel's SDK waiting time for call responses and the chat
        // waiting time otherwise. An unqueued response with a positive value starts the waiting
        // timer now.
        val waitingTime = if (conversationResponse.type == ConversationResponse.Type.Call) {
            IntUtils.toIntOrZero(localStorage.getChannel()?.callConfigurations?.sdkWaitingTime)
        } else {
            LiveChatUtil.getChatWaitingTime().toInt()
        }
        if (conversationResponse.queueType == null && waitingTime > 0) {
            values.put("WAITING_TIMER_START_TIME", TimeUtils.currentTime())
        }
        val extras = salesIQChat.extras
        // extras is the chat record's own object, so clearing the secret fields here also clears
        // them on the record before it is serialised and passed to listeners.
        extras?.attributes?.customSecretFields = null
        values.put("EXTRAS", AppSettings.gson.toJson(extras))
        // The row is matched by CONVID, the acknowledgement key, so the chat id change made above
        // does not affect which row is updated.
        application.contentResolver?.update(
            ChatConversationContract.conversationUri, values, "CONVID=?", arrayOf(acknowledgementKey)
        )
        // This check uses the chid held before it is replaced further down, so an open screen on
        // the old id follows to the new chat id.
        if (ActiveChatTracker.getActiveChat().isOpen &&
            ActiveChatTracker.getActiveChat().chatId == salesIQChat.chid
        ) {
            ActiveChatTracker.updateActiveChat(conversationResponse.chatId, true)
        }
        val queueType = conversationResponse.queueType
        // Example: queueType "Chat" with any module is queued, and so is queueType "other" with
        // module "CHAT_QUEUE". With no queueType, only a media operation of Queue counts.
        val isQueued = (queueType != null && (conversationResponse.module?.equals("chat_queue", ignoreCase = true) == true ||
            queueType.equals("chat", ignoreCase = true) || queueType.equals("call", ignoreCase = true))) ||
            conversationResponse.mediaData?.operation == MediaResponse.Operation.Queue
        if (isQueued) {
            val chatId = conversationResponse.chatId
            if (chatId != null) {
                localDataSource.updateChatQueueDetails(
                    chatId,
                    conversationResponse.currentPosition,
                    conversationResponse.averageResponseTime
                )
            }
            // A missing or unreadable position is kept as -1.
            salesIQChat.queuePosition = IntUtils.toIntOrDefault(conversationResponse.currentPosition, -1)
        }
        // Unless the chat's status is 2, ids are synced again, the record takes the response's
        // chatId and the question is marked Sent.
        if (salesIQChat.status != 2) {
            messageRepository.syncConversationIds(
                null,
                acknowledgementKey,
                conversationResponse.id,
                conversationResponse.chatId,
                conversationResponse.wmsChatId
            )
            salesIQChat.chid = conversationResponse.chatId
            messageRepository.updateMessageStatusById(conversationResponse.id, Message.Type.Question, Message.Status.Sent)
        }
        // With multiple chats disabled, a pending trigger chat is deleted once this conversation
        // opens.
        if (LiveChatUtil.isMultipleChatsDisabled() && LiveChatUtil.isTriggerChatAvailable()) {
            LiveChatUtil.deleteTriggerChat()
        }
        // A call waiting in a queue at position 1 or more notifies QUEUE_POSITION listeners.
        if (salesIQChat.type == SalesIQChat.Type.Call && salesIQChat.queuePosition > 0) {
            LiveChatUtil.triggerChatListener("QUEUE_POSITION", salesIQChat)
        }
        val chatId = conversationResponse.chatId
        // Without a chat id no last message can be looked up, so CHAT_OPEN fires with the record's
        // own last message.
        if (chatId == null) {
            salesIQChat.lastMessage = salesIQChat.lastMessage
            LiveChatUtil.triggerChatListener("CHAT_OPEN", salesIQChat)
            return
        }
        // The newest stored message of the chat, converted with Gson, becomes the last message;
        // when none is stored, the record's own last message is kept.
        val lastMessageEntity = messageRepository.getLastMessage(chatId).data
        var lastMessage = if (lastMessageEntity != null) {
            MessageConverter.toMessage(lastMessageEntity, application, AppSettings.gson)
        } else null
        if (lastMessage == null) {
            lastMessage = salesIQChat.lastMessage
        }
        salesIQChat.lastMessage = lastMessage
        LiveChatUtil.triggerChatListener("CHAT_OPEN", salesIQChat)
    }
}

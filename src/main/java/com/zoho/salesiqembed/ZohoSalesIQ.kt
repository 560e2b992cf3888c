package com.zoho.salesiqembed

import android.app.Application
import chat.provider.AppKeyStore
import chat.provider.ChatSyncJob
import com.zoho.livechat.android.listeners.RegisterListener
import com.zoho.livechat.android.listeners.UnRegisterListener
import com.zoho.livechat.android.utils.LiveChatUtil
import android.content.Intent
import chat.provider.ConversationSync
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.ui.activities.ChatActivity
import cache.IAMSource
import device.DeviceConfig
import handlers.ResultHandler
import dispatchers.AppDispatchers
import livechat.common.ChatActionType
import livechat.common.SessionTable
import sdk.SdkState
import model.ConversationAttributes
import results.ErrorInfo
import results.Result
import session.ChannelStore
import java.util.UUID
import api.ApiConnection
import app.network.ExtrasSerializer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonParseException
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.HttpURLConnection
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import java.util.concurrent.ConcurrentHashMap

/** The SDK's public API. */
class ZohoSalesIQ {
    companion object {
        /** The SDK's theme for the current light/dark mode (one theme serves both here). */
        @JvmStatic
        fun getStyleForCurrentThemeMode(): Int = com.simpfy.R.style.Theme_ChatSdk

        /**
         * Initialises the SDK in this process with the host's application: from here on the SDK
         * has its preferences and its calls no longer answer "not initialized".
         */
        @JvmStatic
        fun init(application: Application) {
            SdkState.application = application
            gf.v_2.n(AppDispatchers.io, null, null, ChatSyncJob(application, SessionTable(), null), 3)
            // Follows the app's activities: coming to the foreground opens the live connection.
            com.zoho.livechat.android.ZohoLiveChat.getApplicationManager()
            app.bootstrap.CallsContractLoader.loadCallsContract(application)
        }

        /**
         * Initialises the SDK for the app with these keys: stores the keys (AppKeyStore.storeKeys,
         * the key request job), then reads the app's settings from the server with them and keeps its
         * screen name, app id and whether the SDK and its knowledge base are on. The handler hears
         * whether the server took the keys.
         */
        @JvmStatic
        fun init(application: Application, appKey: String?, accessKey: String?, handler: ResultHandler?) {
            init(application)
            AppDispatchers.io.launch {
                val stored = suspendCoroutineUninterceptedOrReturn<Any?> {
                    AppKeyStore.storeKeys(application, appKey, accessKey, false, false, it)
                }
                val result = if (stored == true) fetchAppSettings() else Result(false, null, ErrorInfo(1000, "Unknown error"))
                handler?.onResult(result)
            }
        }

        /** GET visitor/v2/settings with the stored keys; a success writes the app's settings. */
        private fun fetchAppSettings(): Result {
            try {
                val connection = ApiConnection.open(ExtrasSerializer.buildUrl("visitor/v2/settings"), true, false)
                val code = connection.responseCode
                val stream = if (code == HttpURLConnection.HTTP_OK) connection.inputStream else connection.errorStream
                val body = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
                val json = try {
                    if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
                } catch (e: JsonParseException) {
                    return Result(false, null, ErrorInfo(1000, "Unknown error"))
                } catch (e: IllegalStateException) {
                    return Result(false, null, ErrorInfo(1000, "Unknown error"))
                }
                if (code != HttpURLConnection.HTTP_OK) {
                    val error = json.getAsJsonObject("error")
                    return Result(false, null, ErrorInfo(error?.get("code")?.asInt ?: code, error?.get("message")?.asString ?: "operation failed"))
                }
                val settings = json.getAsJsonObject("data")
                val preferences = DeviceConfig.getPreferences()!!
                // This device's visitor: its id is made once and names it to the server and the live socket.
                if (preferences.getString(LiveChatUtil.KEY_AVUID, null) == null) {
                    preferences.edit().putString(LiveChatUtil.KEY_AVUID, UUID.randomUUID().toString()).commit()
                }
                preferences.edit()
                    .putString(LiveChatUtil.KEY_SCREEN_NAME, settings.get("screen_name").asString)
                    .putString(LiveChatUtil.KEY_APP_ID, settings.get("app_id").asString)
                    .putBoolean(LiveChatUtil.KEY_ARTICLES_ENABLED, settings.get("articles_enabled").asBoolean)
                    .putBoolean(LiveChatUtil.KEY_ENABLED, settings.get("enabled").asBoolean)
                    .commit()
                return Result(true, null, null)
            } catch (e: IOException) {
                LiveChatUtil.log(e)
                return Result(false, null, ErrorInfo(600, "No network connection"))
            }
        }

        /** The preference under which the visitor's registered id is kept and sent to the server. */
        const val KEY_VISITOR_UID = "cvuid"

        /**
         * Registers the visitor under the host app's id for its user: the id goes with every
         * later request. A missing or blank id fails with 601.
         */
        @JvmStatic
        fun registerVisitor(uniqueId: String?, listener: RegisterListener?) {
            val preferences = DeviceConfig.getPreferences()
            when {
                SdkState.isUninitialized() || preferences == null -> listener?.onFailure(500, "Mobilisten not initialized")
                !LiveChatUtil.isEnabled() -> listener?.onFailure(605, "mobilisten disabled")
                uniqueId.isNullOrBlank() -> listener?.onFailure(601, "operation failed")
                else -> {
                    preferences.edit().putString(KEY_VISITOR_UID, uniqueId).apply()
                    listener?.onSuccess()
                }
            }
        }

        /** Drops the registered id, so later requests go as an anonymous visitor. */
        @JvmStatic
        fun unregisterVisitor(listener: UnRegisterListener?) {
            val preferences = DeviceConfig.getPreferences()
            if (SdkState.isUninitialized() || preferences == null) {
                listener?.onFailure(500, "Mobilisten not initialized")
                return
            }
            preferences.edit().remove(KEY_VISITOR_UID).apply()
            listener?.onSuccess()
        }
    }

    /** Chat settings and actions. */
    object Chat {
        const val KEY_ONLINE_TITLE = "chat_title_online"
        const val KEY_OFFLINE_TITLE = "chat_title_offline"
        const val KEY_FEEDBACK_AFTER_SKIP = "show_feedback_after_skip"
        const val KEY_FEEDBACK_UP_TO = "feedback_up_to_duration"
        const val KEY_WAITING_TIME = "chat_waiting_time"
        const val KEY_HIDE_QUEUE_TIME = "hide_queue_time"
        private const val COMPONENT_PREFIX = "chat_component_visible_"

        private fun edit() = DeviceConfig.getPreferences()?.edit()

        /** Starts waiting for their conversation to start on the server, by conversation id. */
        private val pendingStarts = ConcurrentHashMap<String, ResultHandler>()

        /** Starts a new chat with the visitor's question and opens it. */
        @JvmStatic
        fun start(question: String?, customChatId: String?, attributes: ConversationAttributes?, handler: ResultHandler) {
            newChat(question, customChatId, attributes, null, null, handler)
        }

        /** Starts a new chat for the app's custom trigger action and opens it. */
        @JvmStatic
        fun startWithTrigger(actionName: String, customChatId: String?, attributes: ConversationAttributes?, handler: ResultHandler) {
            newChat(null, customChatId, attributes, actionName, null, handler)
        }

        /** Starts a new chat that the bot opens (no question, the chat's own key as trigger), in the named department when given. */
        @JvmStatic
        fun startWithTrigger(customChatId: String?, departmentName: String?, handler: ResultHandler) {
            newChat(null, customChatId, null, "", departmentName, handler)
        }

        /**
         * Keeps a new chat (status 1, waiting) in the conversations table and opens it on the
         * chat screen, which starts the conversation; the handler hears through [onConversationStarted].
         */
        private fun newChat(
            question: String?,
            customChatId: String?,
            attributes: ConversationAttributes?,
            triggerAction: String?,
            departmentName: String?,
            handler: ResultHandler,
        ) {
            val failure = when {
                DeviceConfig.getPreferences() == null || sdk.SdkState.isUninitialized() -> ErrorInfo(500, "Mobilisten not initialized")
                !LiveChatUtil.isEnabled() -> ErrorInfo(605, "mobilisten disabled")
                question.isNullOrBlank() && triggerAction == null -> ErrorInfo(602, "question is empty")
                customChatId != null && LiveChatUtil.getChatWithAnyId(customChatId) != null -> ErrorInfo(607, "chat id already in use")
                else -> null
            }
            if (failure != null) {
                handler.onResult(Result(false, null, failure))
                return
            }
            val conversationId = UUID.randomUUID().toString()
            val now = System.currentTimeMillis()
            val chat = SalesIQChat(conversationId, customChatId ?: conversationId, null, now, 1, SalesIQChat.Type.Chat)
            chat.question = question
            chat.chatLastInitiatedTime = now
            val department = departmentName ?: (attributes?.departments?.firstOrNull() as? ConversationAttributes.Department)?.name
            chat.departmentName = department
            if (triggerAction != null) {
                chat.triggerData = SalesIQChat.TriggerData(triggerAction.ifEmpty { conversationId }, null, null, now, null)
            }
            // The call's own attributes go with this conversation only: ChatSource reads them by its id
            // before the host's conversation attributes (setAttribute), which later chats keep.
            if (attributes != null) {
                IAMSource.getInstance().getConversationAttributesMap()[conversationId] = IAMSource.attributesOf(attributes)
            }
            ConversationSync.syncConversation(chat)
            pendingStarts[conversationId] = handler
            open(chat.chid)
        }

        /**
         * Called when the conversation with this id has started on the server (error null) or
         * could not start: answers the start call that made it.
         */
        @JvmStatic
        fun onConversationStarted(conversationId: String, error: ErrorInfo?) {
            val handler = pendingStarts.remove(conversationId) ?: return
            val chat = LiveChatUtil.getChatFromConvID(conversationId)
            handler.onResult(if (error == null && chat != null) Result(true, chat, null) else Result(false, null, error))
        }

        /** The chat with this id (or conversation id), or error 604 when there is none. */
        @JvmStatic
        fun get(chatId: String?, handler: ResultHandler) {
            LiveChatUtil.submitTaskToExecutorServiceSafely {
                val chat = LiveChatUtil.getChatWithAnyId(chatId)
                handler.onResult(if (chat != null) Result(true, chat, null) else Result(false, null, ErrorInfo(604, "invalid chat id")))
            }
        }

        /** Opens the chat screen on the chat with this id. */
        @JvmStatic
        fun open(chatId: String?) {
            val context = DeviceConfig.context() ?: return
            context.startActivity(
                Intent(context, ChatActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("chid", chatId)
                    .putExtra("question", LiveChatUtil.getChatWithAnyId(chatId)?.question)
            )
        }

        /** Titles shown on the chat screen while operators are online and offline. */
        @JvmStatic
        fun setTitle(onlineTitle: String?, offlineTitle: String?) {
            edit()?.putString(KEY_ONLINE_TITLE, onlineTitle)?.putString(KEY_OFFLINE_TITLE, offlineTitle)?.apply()
        }

        /** The title set for the chat screen as operators are now: online while any department is. */
        @JvmStatic
        fun getTitle(): String? {
            val online = ChannelStore.getChannel()?.getChatAndCallDepartments().orEmpty().any { it.isOnline == true }
            return DeviceConfig.getPreferences()?.getString(if (online) KEY_ONLINE_TITLE else KEY_OFFLINE_TITLE, null)
        }

        /** Offer the feedback form even when the visitor skipped the rating. */
        @JvmStatic
        fun showFeedbackAfterSkip(enable: Boolean) {
            edit()?.putBoolean(KEY_FEEDBACK_AFTER_SKIP, enable)?.apply()
        }

        /** Offer feedback for this many days after a chat ends. */
        @JvmStatic
        fun showFeedback(upToDuration: Int) {
            edit()?.putInt(KEY_FEEDBACK_UP_TO, upToDuration)?.apply()
        }

        /** How long (seconds) a visitor waits for an operator before the chat is missed. */
        @JvmStatic
        fun setWaitingTime(seconds: Int) {
            edit()?.putInt(KEY_WAITING_TIME, seconds)?.apply()
        }

        @JvmStatic
        fun hideQueueTime(hide: Boolean) {
            edit()?.putBoolean(KEY_HIDE_QUEUE_TIME, hide)?.apply()
        }

        /** Shows or hides one component of the chat screen. */
        @JvmStatic
        fun setVisibility(component: ChatActionType, visible: Boolean) {
            edit()?.putBoolean(COMPONENT_PREFIX + component.name, visible)?.apply()
        }

        /** Hands a yes/no answer to a callback that takes the answer and an error (none here; no answer counts as no). */
        @JvmStatic
        fun deliverAnswer(callback: Function2<Any?, Any?, Unit>, answer: Boolean?) = callback.invoke(answer == true, null)

        /** Whether a chat-screen component is shown (all are, until hidden). */
        @JvmStatic
        fun isVisible(component: ChatActionType): Boolean =
            DeviceConfig.getPreferences()?.getBoolean(COMPONENT_PREFIX + component.name, true) ?: true
    }
}

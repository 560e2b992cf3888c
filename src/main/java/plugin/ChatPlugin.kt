package plugin

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.chat.callback.AppHolder
import app.chat.callback.LiveChatInitCallback
import app.chat.callback.MultiResultCallback
import app.chat.callback.RegisterResultCallback
import app.chat.callback.UnregisterResultCallback
import app.contacts.ActivityResultHandler
import app.contacts.ContactLauncher
import app.dispatch.TypedDispatcher
import app.permissions.PermissionHandler
import channel.ChannelMessenger
import channel.MethodCall
import channel.MethodCallHandler
import channel.MethodResult
import channel.PluginChannel
import com.google.gson.Gson
import com.zoho.salesiqembed.ZohoSalesIQ
import com.zoho.salesiq.mobilisten.core.plugin.`MobilistenCorePlugin$Companion$getSalesIQConversationAttributes$5$listType$1`
import host.ActivityHolder
import model.ConversationAttributes
import support.ResultWrapper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The SDK's plugin in the host app's engine. Attached to the engine it puts the real handlers on
 * their channels; attached to the host activity it hands that activity to the handlers that open
 * screens.
 */
class ChatPlugin {
    private var messenger: ChannelMessenger? = null
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    var permissionHandler: PermissionHandler? = null
    private var activityHolder: ActivityHolder? = null
    var contactLaunchers: List<ContactLauncher> = emptyList()

    /** Replies that come back on other threads are posted here, to the main thread. */
    val handler = Handler(Looper.getMainLooper())

    fun onAttachedToEngine(context: Context, messenger: ChannelMessenger) {
        AppHolder.application = context.applicationContext as Application
        this.messenger = messenger
        ZohoSalesIQ.init(AppHolder.application)
        PluginChannel(messenger, CHANNEL_CORE).setMethodCallHandler(object : MethodCallHandler {
            override fun onMethodCall(call: MethodCall, result: MethodResult) {
                val reply = ResultWrapper(result)
                when (call.method) {
                    "init" -> ZohoSalesIQ.init(
                        AppHolder.application, call.argument<String?>("appKey"), call.argument<String?>("accessKey"),
                        MultiResultCallback(booleanArrayOf(true), reply, 0),
                    )
                    // The init that reports through the SDK's init bridge: "InitSuccess" once, or the
                    // error; the host's activity (when attached) becomes the SDK's current one.
                    "initSDK" -> ZohoSalesIQ.init(
                        AppHolder.application, call.argument<String?>("appKey"), call.argument<String?>("accessKey"),
                        LiveChatInitCallback(activityHolder?.activity, reply, booleanArrayOf(false)),
                    )
                    "registerVisitor" -> ZohoSalesIQ.registerVisitor(call.arguments as String?, RegisterResultCallback(reply))
                    "unregisterVisitor" -> ZohoSalesIQ.unregisterVisitor(UnregisterResultCallback(reply))
                    else -> reply.notImplemented()
                }
            }
        })
        // Every TypedDispatcher reply goes through a ResultWrapper: the dispatcher casts the
        // reply to one and hands it to the bridge callbacks.
        dispatch(CHANNEL_KNOWLEDGE_BASE, TypedDispatcher(25))
        dispatch(CHANNEL_CONVERSATION_ATTRIBUTES, TypedDispatcher(26))
        dispatch(CHANNEL_CHAT, TypedDispatcher(27))
        dispatch(CHANNEL_LAUNCHER, TypedDispatcher(28))
        dispatch(CHANNEL_PUSH, TypedDispatcher(0))
        val permissions = PermissionHandler(context, executor)
        permissionHandler = permissions
        PluginChannel(messenger, CHANNEL_PERMISSIONS).setMethodCallHandler(permissions)
        // The contacts and ringtone calls: one launcher per method, its mode the method's place.
        val launchers = CONTACT_METHODS.indices.map { mode -> ContactLauncher(context, executor, mode) }
        contactLaunchers = launchers
        PluginChannel(messenger, CHANNEL_CONTACTS).setMethodCallHandler(object : PluginBase() {
            override fun methodHandlers(): Map<String, *> = CONTACT_METHODS.zip(launchers).toMap()
        })
    }

    private fun dispatch(name: String, dispatcher: TypedDispatcher) {
        PluginChannel(messenger!!, name).setMethodCallHandler(object : MethodCallHandler {
            override fun onMethodCall(call: MethodCall, result: MethodResult) {
                dispatcher.onMethodCall(call, ResultWrapper(result))
            }
        })
    }

    fun onAttachedToActivity(holder: ActivityHolder) {
        activityHolder = holder
        // The launchers open their screens from the host activity; its results come back to them.
        for (launcher in contactLaunchers) {
            launcher.activityHolder = holder
            holder.addActivityResultListener(ActivityResultHandler(launcher, launcher.mode))
        }
        val permissions = permissionHandler ?: return
        // Assigning callback hands the holder to the requester; the status checker takes it too.
        permissions.callback = holder
        permissions.checker.activityHolder = holder
    }

    fun onDetachedFromEngine() {
        val messenger = this.messenger ?: return
        for (name in CHANNELS) {
            messenger.setMethodCallHandler(name, null)
        }
        this.messenger = null
        permissionHandler = null
        contactLaunchers = emptyList()
        executor.shutdown()
    }

    companion object {
        const val CHANNEL_CORE = "chat_plugin"
        const val CHANNEL_KNOWLEDGE_BASE = "chat_plugin/knowledge_base"
        const val CHANNEL_CONVERSATION_ATTRIBUTES = "chat_plugin/conversation_attributes"
        const val CHANNEL_CHAT = "chat_plugin/chat"
        const val CHANNEL_LAUNCHER = "chat_plugin/launcher"
        const val CHANNEL_PUSH = "chat_plugin/push"
        const val CHANNEL_PERMISSIONS = "chat_plugin/permissions"
        const val CHANNEL_CONTACTS = "chat_plugin/contacts"
        /** The contacts channel's methods, in the order of the launcher modes. */
        @JvmField
        val CONTACT_METHODS = listOf("insertContact", "editContact", "pickContact", "pickRingtone")
        val CHANNELS = listOf(
            CHANNEL_CORE, CHANNEL_KNOWLEDGE_BASE, CHANNEL_CONVERSATION_ATTRIBUTES, CHANNEL_CHAT, CHANNEL_LAUNCHER,
            CHANNEL_PUSH, CHANNEL_PERMISSIONS, CHANNEL_CONTACTS,
        )

        @JvmStatic
        val application: Application
            get() = AppHolder.application

        /**
         * The attributes a chat call carries, read under the same keys as the attributes
         * channel's setAttribute. A department named by the call is asked for when the call gives
         * no departments. Null when the call carries none of them.
         */
        @JvmStatic
        fun conversationAttributes(call: MethodCall, department: String?): ConversationAttributes? {
            val name = call.argument<String?>("name")
            val additionalInfo = call.argument<String?>("additionalInfo")
            val displayPicture = call.argument<String?>("displayPicture")
            val secretFields = call.argument<Map<*, *>?>("custom_secret_fields")
            val given = call.argument<List<*>?>("departments")
            // As in setAttribute, departments that can't be read leave them unset.
            val departments: List<*>? = if (given != null) {
                try {
                    val gson = Gson()
                    gson.fromJson<List<*>>(
                        gson.toJson(given),
                        `MobilistenCorePlugin$Companion$getSalesIQConversationAttributes$5$listType$1`().type,
                    )
                } catch (e: Throwable) {
                    null
                }
            } else if (department != null) {
                listOf(ConversationAttributes.Department(department, null))
            } else {
                null
            }
            if (name == null && additionalInfo == null && displayPicture == null && departments == null && secretFields == null) {
                return null
            }
            return ConversationAttributes(name, additionalInfo, displayPicture, departments, secretFields)
        }
    }
}

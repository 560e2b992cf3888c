/*
 * Packs many small, unrelated jobs into one Runnable. The constructor stores four untyped argument
 * slots and an opcode, and run casts each slot to whatever that opcode's branch expects before
 * doing the work. The jobs include opening a URI or the ringtone picker, posting a SalesIQ chat
 * notification, rescheduling WorkManager work, initializing a named app from an options message,
 * forwarding WebView client callbacks to Flutter over Pigeon channels, and replying to Flutter
 * method-channel results. Several branches share state with their callers through mutable holders,
 * such as a one-element BooleanArray or Kotlin Ref objects, so the caller and the task see the
 * same flag or value.
 */
package app.task2

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Looper
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.work.impl.WorkDatabase
import B9.ActionCallback
import B9.NotificationPresenter
import channel.MethodResult as ResultCallback
import com.simpfy.R
import com.zoho.livechat.android.listeners.SalesIQListener
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.notifications.sdk.entities.SalesIQNotificationPayload
import com.zoho.livechat.android.modules.notifications.ui.activities.NotificationReceiverActivity
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import plugin.CallArguments
import app.tasks2.TaskRunnable
import formatting.MessageFormatter
import app.contacts.ContactLauncher
import launcher.ActivityLauncherPlugin
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import app.chat.callback.AppHolder as ApplicationHolder
import app.chat.card.MessageViewHolder
import m7.CallbackHolder
import androidx.core.content.ContextCompat as ChangeSets
import androidx.appcompat.view.ContextThemeWrapper as ThemedContextWrapper
import helpers.AppHelper
import theme.ColorUtils
import pc.MessageTextUtils
import Tb.BadgeCounter
import session.ConnectionInfo
import kotlin.jvm.functions.Function0
import com.google.android.gms.tasks.TaskCompletionSource
import kotlin.jvm.internal.Ref
import java.io.File
import java.util.Locale
import java.util.concurrent.ExecutorService
import chat.provider.AppKeyStore

/**
 * Each slot's meaning depends only on opcode, so a caller must fill the slots in the order that
 * branch reads them; a wrong type is not caught at construction and surfaces as a
 * ClassCastException when run executes.
 */
class BackgroundTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val opcode: Int
) : Runnable {

    /**
     * Dispatches on opcode once per call; nothing is cached between calls, so running the same
     * instance twice repeats the whole job.
     */
    override fun run() {
        // Opcodes 0 through 14 have their own branches, and any other value falls to the else
        // branch, which does the same work as 6.
        when (opcode) {
            // The loading work is handed entirely to the loader, which receives the request, the
            // executor to run on and the callback holder.
            0 -> (first as AsyncLoader).loadOn(
                second as LoadRequest,
                third as ExecutorService,
                fourth as CallbackHolder
            )
            1 -> {
                // The activity opens the URI with a view intent, and the plugin's callback then
                // gets a null result. If startActivity throws, for example because no app handles
                // the URI, sendResult is not reached and the exception leaves run.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    second as Uri
                )

                (first as Activity).startActivity(intent)

                (third as ActivityLauncherPlugin).sendResult(
                    fourth as ResultCallback,
                    null
                )
            }
            // The shared one-element array acts as a once-only flag, so one result callback is
            // answered at most once however many tasks carry the same array.
            2 -> {
                val application = ApplicationHolder.application
                val resultCallback = first as ResultCallback
                val booleanArray = second as BooleanArray
                // The flag is checked and set before the error is sent. Once any task sharing the
                // array has set it to true, every later run of this branch does nothing.
                if (!booleanArray[0]) {
                    booleanArray[0] = true
                    // The third slot is a key that LiveChatUtil.getString turns into the error
                    // code, and the fourth slot is passed as the message unchanged.
                    resultCallback.error(
                        LiveChatUtil.getString(
                            third as String
                        ),
                        fourth as String,
                        null
                    )
                }
            }
            // Builds a ringtone-picker intent from a type name and the call arguments, then starts
            // it for a result under the launcher's request code.
            3 -> {
                val action = "android.intent.action.RINGTONE_PICKER"
                val intent = Intent(
                    action
                )
                val type = third as String

                // Lowercasing with Locale.ROOT makes the match ignore case regardless of device
                // locale, so "Alarm" and "ALARM" both select 4.
                val s = type.lowercase(Locale.ROOT)

                // Unknown or empty names fall back to 7, which is 1 or 2 or 4 combined bitwise.
                // For example, "ringtone" gives 1, while "music" gives 7.
                val ringtoneType: Int = when (s) {
                    "ringtone" -> 1
                    "notification" -> 2
                    "alarm" -> 4
                    else -> 7
                }

                val allowedTypes = ringtoneType

                var defaultType = allowedTypes

                intent.putExtra(
                    "android.intent.extra.ringtone.TYPE",
                    defaultType
                )

                val arguments = fourth as CallArguments
                // A missing existingUri argument leaves parsedUri null, and the null is still put
                // into the intent as the existing-URI extra.
                val existingUri: String? = arguments.argument("existingUri")
                val parsedUri: Uri? = existingUri?.let { Uri.parse(it) }
                intent.putExtra(
                    "android.intent.extra.ringtone.EXISTING_URI",
                    parsedUri
                )

                // Both the default and the silent entries are always requested, whatever type was
                // chosen.
                intent.putExtra(
                    "android.intent.extra.ringtone.SHOW_DEFAULT",
                    true
                )

                intent.putExtra(
                    "android.intent.extra.ringtone.SHOW_SILENT",
                    true
                )

                // The result arrives later under this request code, so whoever handles activity
                // results must compare against the same ContactLauncher.requestCode.
                val requestCode = (second as ContactLauncher).requestCode
                (first as Activity).startActivityForResult(
                    intent,
                    requestCode
                )
            }
            // Posts a local notification for an incoming chat message. It first builds the pending
            // intent, then the notification, and only posts it if the notification permission is
            // held.
            4 -> {
                val chat = second as SalesIQChat
                val senderName = third as String
                val text = fourth as String

                val application = MobilistenInitProvider.a_4
                val context = AppKeyStore.application()
                var pendingIntent: PendingIntent? = null

                // The presenter's manager is recreated on every run of this branch before anything
                // else, and it is used at the end to post.
                NotificationPresenter.notificationManager = NotificationPresenter.createNotificationManager()
                try {
                    val stackBuilder: w0.ParentStackBuilder
                    // BadgeCounter.isActive decides the tap target. When it is inactive, the tap
                    // goes to NotificationReceiverActivity with a chat payload. Otherwise, it
                    // opens ChatActivity on top of a rebuilt back stack.
                    val created = if (!BadgeCounter.isActive()) {
                        val intent = Intent(
                            context,
                            NotificationReceiverActivity::class.java
                        )

                        intent.addFlags(
                            268435456
                                or 67108864
                        )

                        // The chat's id and the title, as getNotificationPayload answers them for the same push.
                        val salesIQNotificationPayload = SalesIQNotificationPayload.Chat(
                            MessageTextUtils.toDisplayText(
                                text
                            ),
                            LiveChatUtil.getAnnonID(),
                            chat.chid,
                            chat.attenderName,
                            null,
                            null,
                            chat.attenderid,
                            senderName,
                            senderName
                        )

                        intent.putExtra(
                            "payload",
                            salesIQNotificationPayload
                        )

                        // The inactive branch returns the presenter's pending intent directly;
                        // only the other branch builds its own stack and chooses flags.
                        NotificationPresenter.createPendingIntent(context, intent)
                    } else {
                        // ChatActivity receives the chat id under "chid" and a fixed "SINGLETASK"
                        // mode string.
                        val intent = Intent(
                            context,
                            ChatActivity::class.java
                        )

                        intent.putExtra(
                            "chid",
                            chat.chid
                        )

                        intent.putExtra(
                            "mode",
                            "SINGLETASK"
                        )

                        intent.flags = 268435456
                            .or(67108864)

                        // getLaunchIntentForPackage can return null when the package has no
                        // launcher entry, and that value is added to the stack list as is.
                        val launchIntentForPackage = context.packageManager.getLaunchIntentForPackage(
                            AppHelper.getPackageName()
                        )

                        // The stack is assembled as the SalesIQActivity parent chain, then the
                        // app's launch intent, then the chat intent last. The last intent is the
                        // one shown on tap, and the others become its back stack.
                        stackBuilder = w0.ParentStackBuilder(
                            context
                        )

                        val arrayList = stackBuilder.intents

                        stackBuilder.addParentStack(
                            ComponentName(
                                stackBuilder.sourceContext,
                                SalesIQActivity::class.java
                            )
                        )

                        arrayList.add(
                            launchIntentForPackage
                        )

                        arrayList.add(
                            intent
                        )

                        // FLAG_IMMUTABLE is required from API 31 on
                        if (Build.VERSION.SDK_INT >= 31)
                            // A random request code from the presenter's Random makes matching an
                            // earlier pending intent for a different chat unlikely.
                            stackBuilder.getPendingIntent(
                                NotificationPresenter.random.nextInt(),
                                201326592
                            )
                        else
                            stackBuilder.getPendingIntent(
                                NotificationPresenter.random.nextInt(),
                                134217728
                            )
                    }
                    // pendingIntent is assigned only after either branch succeeds, so the builder
                    // below never sees a half-built value.
                    pendingIntent = created

                } catch (e2: Exception) {
                    // If the pending intent cannot be built, the error is logged and no
                    // notification is posted at all.
                    LiveChatUtil.log(e2)

                    return
                }

                try {
                    // The text is HTML-unescaped before formatting, whereas the payload above used
                    // MessageTextUtils on the raw text. The title and body can therefore differ in
                    // escaping from the payload.
                    val formatted = MessageFormatter.getInstance().format(
                        LiveChatUtil.unescapeHtml(
                            text
                        ),
                        null,
                        true
                    )

                    val builder = w0.NotificationBuilder(
                        context,
                        NotificationPresenter.getChannelId()
                    )

                    // The title and body pass through limitText, so very long sender names or
                    // messages are shortened before display.
                    builder.contentTitle = w0.NotificationBuilder.limitText(
                        senderName
                    )

                    builder.contentText = w0.NotificationBuilder.limitText(
                        formatted
                    )

                    builder.setFlag(
                        16,
                        true
                    )

                    // The vibration pattern is an empty array and the priority is 1, both set
                    // directly on the builder.
                    builder.contentIntent = pendingIntent
                    builder.notification.vibrate = LongArray(0)

                    builder.priority = 1

                    val themedContext = ThemedContextWrapper(
                        context,
                        ZohoSalesIQ.getStyleForCurrentThemeMode()
                    )

                    // Resolving the color through a wrapper themed with the current SalesIQ style
                    // picks the light or dark value. A result of 0 leaves the builder's default
                    // color untouched.
                    val f =
                        ColorUtils.resolveColor(
                            themedContext,
                            R.attr.siq_notification_small_icon_background_color
                        )
                    if (f != 0)
                        builder.color = f

                    // A non-zero icon from LiveChatUtil wins. Otherwise the theme's small-icon
                    // attribute is used, so a configured icon of 0 falls back to the theme.
                    val icon = if (LiveChatUtil.getNotificationIcon() != 0)
                        LiveChatUtil.getNotificationIcon()
                    else
                        ColorUtils.resolveResourceId(
                            themedContext,
                            R.attr.siq_notification_small_icon
                        )

                    builder.notification.icon = icon

                    val notification = builder.build()
                    // The permission is checked after the notification is built; a non-zero result
                    // returns silently and the built notification is discarded.
                    if (
                        ChangeSets.checkSelfPermission(
                            context,
                            "android.permission.POST_NOTIFICATIONS"
                        ) != 0
                    ) return

                    // With a null tag and the fixed id 1478, each post replaces the previous
                    // notification from this branch instead of adding another one.
                    NotificationPresenter.notificationManager.notify(
                        null,
                        1478,
                        notification
                    )
                } catch (e: Exception) {
                    // Failures while formatting, building or posting are only logged and are not
                    // rethrown.
                    LiveChatUtil.log(e)
                }
            }
            // Cancels one work spec on every scheduler and then hands the same schedulers back to
            // Schedulers.schedule, so pending work is rescheduled from a clean state.
            5 -> {
                val list = first as List<androidx.work.impl.Scheduler>
                // The cancel calls run before schedule; reversing them could cancel work that
                // schedule had just registered.
                for (usageEventListener in list)
                    usageEventListener.cancel((second as i3.WorkId).workSpecId)

                androidx.work.impl.Schedulers.schedule(
                    third as androidx.work.Configuration,
                    fourth as WorkDatabase,
                    list
                )
            }
            // Reports an error to the file picker's stored result: the second slot is the code,
            // the third the message, and the fourth the details.
            6 -> {
                val fVar = first as com.mr.flutter.plugin.filepicker.f_2
                (fVar.result as ResultCallback).error(
                    second as String,
                    third as String,
                    fourth
                )
            }
            // Validates an options message, records its auth domain, initializes a named app and
            // completes the caller's TaskCompletionSource with the initialization result or the
            // exception.
            7 -> {
                val config = second as jd.AppOptionsMessage
                val callback = fourth as TaskCompletionSource<Any?>
                val map = corebridge.CorePlugin.customAuthDomains
                val helper = first as corebridge.CorePlugin

                val options: P6.AppOptions
                val authDomain: String?
                try {
                    // checkNotEmpty throws IllegalArgumentException on a null or empty API key or
                    // app id, and the catch below turns that into the callback's exception before
                    // any state changes.
                    val functionApiKey = config.apiKey
                    com.google.android.gms.common.internal.Preconditions.checkNotEmpty(functionApiKey, "ApiKey must be set.")

                    val functionApplicationId = config.appId
                    com.google.android.gms.common.internal.Preconditions.checkNotEmpty(functionApplicationId, "ApplicationId must be set.")

                    val databaseUrl = config.databaseUrl
                    val messagingSenderId = config.messagingSenderId
                    val projectId = config.projectId
                    val storageBucket = config.storageBucket
                    val trackingId = config.trackingId

                    options = P6.AppOptions(
                        functionApplicationId,
                        functionApiKey,
                        databaseUrl,
                        trackingId,
                        messagingSenderId,
                        storageBucket,
                        projectId
                    )

                    // Looper.prepare throws when the thread already has a looper; swallowing that
                    // lets the branch run on a thread whether or not a looper exists.
                    try {
                        Looper.prepare()
                    } catch (ignored: Exception) {}

                    authDomain = config.authDomain
                } catch (e: Exception) {
                    callback.setException(e)
                    return
                }

                val appName = third as String

                // The auth domain goes into the static map keyed by app name before initialize
                // runs, and a null domain leaves any earlier entry for that name in place.
                try {
                    if (authDomain != null) {
                        map[appName] = authDomain
                    }
                    val app = P6.AppInstance.initialize(options, helper.context, appName)

                    val task = TaskCompletionSource<Any?>()
                    // TaskRunnable opcode 6 runs on the Flutter Firebase cached thread pool and
                    // completes task, which this thread then waits for.
                    val runnable = TaskRunnable(helper, app, task, 6)

                    FlutterFirebasePlugin.cachedThreadPool.execute(
                        runnable
                    )

                    // Tasks.await blocks until task completes and throws if called on the main
                    // thread. Either failure, or a result that is not an InitializeAppResult,
                    // reaches callback.setException.
                    val task2 = task.task
                    callback.setResult(com.google.android.gms.tasks.Tasks.await(task2) as corebridge.InitializeAppResult)
                } catch (e: Exception) {
                    callback.setException(e)
                }
            }
            // Chooses between two UI updates for a message from a file reference and a length that
            // the caller filled in.
            8 -> {
                val file = first as Ref.ObjectRef<*>
                val totalLength = second as Ref.LongRef
                val messageViewHolder = third as MessageViewHolder
                val message = fourth as Message

                // The file must be non-null, must exist and must have a total length above 0. For
                // example, a file that exists with a length of 0 still takes the opcode 9 path.
                val file2 = file.element as File?
                if (file2 != null &&
                    file2.exists() && totalLength.element > 0L) {
                    // Both follow-ups are posted to the item view, so they run on the UI thread
                    // after this task returns.
                    val runnable = TaskRunnable(messageViewHolder, message, file, 8)

                    messageViewHolder.itemView.post(
                        runnable
                    )
                } else {
                    val runnable2 = TaskRunnable(messageViewHolder, totalLength, message, 9)

                    messageViewHolder.itemView.post(
                        runnable2
                    )
                }
            }
            // Forwards a SalesIQ event: the first slot is the event name, the third is a string
            // argument, and the listener plus callback go to LiveChatUtil.dispatchEvent.
            9 -> {
                val siqListener = second as SalesIQListener
                val listener = fourth as ActionCallback

                LiveChatUtil.dispatchEvent(
                    (first as String),
                    siqListener,
                    (third as String),
                    listener
                )
            }
            // Forwards WebViewClient.onFormResubmission to Dart on a Pigeon channel whose name
            // identifies the callback. Opcodes 11 to 13 repeat this pattern for other callbacks.
            10 -> {
                val codec = callbacks.SwitchCallback(20)
                val instance = first as webview.WebViewClientImpl
                val instanceManager = instance.proxyApi
                val webView = second as WebView
                val dontResend = third as android.os.Message
                val resend = fourth as android.os.Message
                val registrar = instanceManager.registrar

                // Only an instance already registered in the Pigeon instance manager is sent.
                // Otherwise an error object is created and the callback is not delivered.
                if (!(registrar.instanceManager as id.PigeonInstanceManager).containsInstance(instance)) {
                    errors.ErrorFactory.create(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    // The message is a positional list: client, web view, then the two Message
                    // objects. The receiver's argument order depends on this list order.
                    val messageCodec = registrar.getCodec()
                    channels.MessageChannel(
                        registrar.messenger as channel.ChannelMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission",
                        messageCodec,
                        null
                    ).send(listOf(instance, webView, dontResend, resend), webview.ReplyHandler(codec, 9))
                }
            }
            // Same forwarding for onReceivedSslError, sending the handler and the SslError in the
            // third and fourth positions.
            11 -> {
                val codec = callbacks.SwitchCallback(20)
                val instance = first as webview.WebViewClientImpl
                val instanceManager = instance.proxyApi
                val webView = second as WebView
                val sslErrorHandler = third as SslErrorHandler
                val sslError = fourth as SslError
                val registrar = instanceManager.registrar

                if (!(registrar.instanceManager as id.PigeonInstanceManager).containsInstance(instance)) {
                    errors.ErrorFactory.create(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val messageCodec = registrar.getCodec()
                    channels.MessageChannel(
                        registrar.messenger as channel.ChannelMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError",
                        messageCodec,
                        null
                    ).send(listOf(instance, webView, sslErrorHandler, sslError), webview.ReplyHandler(codec, 10))
                }
            }
            // Same forwarding for onReceivedRequestError, sending the request and then the
            // WebResourceError.
            12 -> {
                val codec = callbacks.SwitchCallback(20)
                val instance = first as webview.WebViewClientImpl
                val instanceManager = instance.proxyApi
                val webView = second as WebView
                val webRequest = third as WebResourceRequest
                val error = fourth as WebResourceError
                val registrar = instanceManager.registrar

                if (!(registrar.instanceManager as id.PigeonInstanceManager).containsInstance(instance)) {
                    errors.ErrorFactory.create(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val messageCodec = registrar.getCodec()
                    channels.MessageChannel(
                        registrar.messenger as channel.ChannelMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                        messageCodec,
                        null
                    ).send(listOf(instance, webView, webRequest, error), webview.ReplyHandler(codec, 6))
                }
            }
            // Same forwarding for onReceivedHttpError, but the reply goes to ReplyCallbackAdapter
            // rather than ReplyHandler.
            13 -> {
                val codec = callbacks.SwitchCallback(20)
                val instance = first as webview.WebViewClientImpl
                val instanceManager = instance.proxyApi
                val view = second as WebView
                val request = third as WebResourceRequest
                val response = fourth as WebResourceResponse
                val registrar = instanceManager.registrar

                if (!(registrar.instanceManager as id.PigeonInstanceManager).containsInstance(instance)) {
                    errors.ErrorFactory.create(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val messageCodec = registrar.getCodec()
                    channels.MessageChannel(
                        registrar.messenger as channel.ChannelMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError",
                        messageCodec,
                        null
                    ).send(
                        listOf(
                            instance,
                            view,
                            request,
                            response
                        ),
                        o2.ReplyCallbackAdapter(codec, 29)
                    )
                }
            }
            // A timeout check for a canary worker: the shared flag is true once the worker has
            // completed, so only a still-false flag counts as a failure.
            14 -> {
                val booleanArray: BooleanArray = first as BooleanArray

                // On timeout, the given function runs first, then an error is logged under the tag
                // and the connection info is passed to SdkUtils for a further warning.
                if (!booleanArray[0]) {
                    val verificationCallback: Function0<*> = second as Function0<*>
                    verificationCallback.invoke()

                    val testTag: String = third as String
                    Log.e(testTag, "Canary worker FAILED. Timed out waiting for completion.")
                    SdkUtils.logWorkerFactoryWarning(testTag, fourth as ConnectionInfo?)
                }
            }

            else -> {
                // Any unlisted opcode is treated as a file-picker error reply with the same slot
                // layout as opcode 6.
                val fVar = first as com.mr.flutter.plugin.filepicker.f_2
                (fVar.result as ResultCallback).error(
                    second as String,
                    third as String,
                    fourth
                )
            }
        }
    }
}

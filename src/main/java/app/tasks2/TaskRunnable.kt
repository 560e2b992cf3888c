/*
 * Bundles many small, unrelated jobs into one Runnable. Each instance holds three untyped slots
 * (owner, argument, payload) and an integer taskType. run() switches on taskType and casts the
 * slots to whatever that branch expects, so a slot of the wrong type fails at its cast. Results
 * leave through completers, promises, result sources, channel results or posted runnables rather
 * than return values. Some branches build further TaskRunnable instances and chain them: case 17
 * registers a case-18 listener on a shutdown promise, and case 21 posts a case-22 error report to
 * the main handler.
 */
package app.tasks2

import android.content.Intent
import android.graphics.Bitmap
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.MeteringRectangle
import android.media.metrics.MediaItemInfo
import android.util.Log
import android.util.Rational
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
import androidx.work.impl.WorkDatabase
import base.TimedValue
import callbacks.SwitchCallback
import camera2.CameraControlImpl
import camera2.FocusMeteringControl
import camera2.FocusResultListener
import camera2.FocusTimeoutRunnable
import camera2.ScreenFlashTask
import camera2.ZoomImpl
import camera2.ZoomStateHolder
import camerautil.ScreenFlashListener
import camerautil.ZoomValue
import cancellation.WorkCanceller
import channel.ChannelCall
import channel.ChannelMessenger
import chatui.ChatScreen
import com.google.firebase.messaging.FirebaseMessaging
import com.simpfy.R
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import contacts.ContactsPlugin
import app.chatflow.ChannelType
import conversations.LatestMessageTask
import core.CameraException
import core.FocusRequest
import core.ViewVisibility
import corebridge.CorePlugin
import corebridge.InitializeAppResult
import coroutines.CoroutineLauncher
import datacollection.DataCollectionSettings
import dispatch.IndexedRunnable
import dispatchers.DispatcherProvider
import encoder.CodecCallbackHandler
import encoder.EncodeError
import encoder.EncoderCallbackRunnable
import encoder.EncoderListener
import encoder.ObserverRegistry
import encoder.SurfaceEncoderInput
import encoder.VideoEncoder
import errors.ErrorFactory
import events.ErrorEvent
import firebase.FirebaseAppHandle
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import holders.ProgressHolder
import holders.ResultMap
import images.ImageLoader
import immutable.ListBuilder
import instances.InstanceManager
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import launcher.ActivityLauncherPlugin
import listeners.IndexedCallback
import listeners.IndexedClickListener
import logging.LogUtil
import androidx.media3.common.FrameInfo
import app.chat.card.MessageViewHolder
import messaging.IntentHandler
import metrics.EditingEventCompat
import numbers.NumberUtils
import observer.StateObserver
import outcome.Outcome
import pigeon.PigeonChannel
import app.chatflow.PreChatOfflineStatusJob
import promise.Promise
import quirks.QuirkRegistry
import remoteconfig.RemoteConfigStore
import result.ChannelResult
import androidx.room.RoomSQLiteQuery as SqlQuery
import androidx.room.util.DBUtil
import dispatchers.AppScope as AppCoroutineScope
import service.ServiceController
import settings.ConfigBuilder
import settings.ConfigValues
import state.AppContext
import tasks.ResultSource
import com.google.android.gms.tasks.Tasks as TaskUtils
import transformer.BitmapConsumer
import transformer.ExportError
import transformer.ExportListenerBridge
import transformer.ExportSession
import transformer.MetricsCollector
import transformer.SessionConfig
import webview.ReplyHandler
import webview.WebViewClientImpl
import work.IndexedCallable
import work.WorkManagerHost
import java.io.File
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import org.apache.tika.metadata.Metadata
import org.apache.tika.parser.external.ExternalParser
import org.apache.tika.parser.external.ExternalParserThreads
import kotlin.Result
import chat.provider.AppKeyStore

// Runs one of several small tasks; taskType selects which one.
@Suppress("UNCHECKED_CAST")
class TaskRunnable: Runnable {
    /**
     * owner is the object the branch acts on; argument and payload are its inputs. Which slot
     * holds which value differs per branch, e.g. case 8 reads its Message from payload but case 9
     * reads it from argument, so both sides must agree on the layout.
     */
    val owner: Any?
    val argument: Any?
    val payload: Any?
    val taskType: Int

    /**
     * Builds the case-5 task. When run, it finds the work specs recorded under the name label and
     * cancels each one through parent.
     */
    constructor(owner: WorkDatabase, label: String?, parent: WorkManagerHost) {
        this.taskType = 5
        this.owner = owner
        this.argument = label
        this.payload = parent
    }

    /**
     * Builds the case-1 task. When run, it wraps message and payload in an EncodeError and hands
     * it to owner.
     */
    constructor(owner: EncoderListener, delayMillis: Int, message: String?, payload: Throwable?) {
        this.taskType = 1
        this.owner = owner
        this.argument = message
        this.payload = payload
    }

    /**
     * The parameter order is owner, payload, argument, which differs from the field order. Cases
     * 17 and 21 rely on this when they chain a task: their second argument lands in payload.
     */
    constructor(owner: Any?, payload: Any?, argument: Any?, taskType: Int) {
        this.taskType = taskType
        this.owner = owner
        this.payload = payload
        this.argument = argument
    }

    /**
     * Case 24. Turns the FocusRequest's points into AF, AE and AWB rectangles and cancels any
     * earlier focus action with its listeners and timers. It then installs the new rectangles and
     * a capture-result listener and arms a 5000 ms timeout plus an optional auto-cancel. The
     * Completer in payload is failed at once when the camera is inactive or no rectangles result.
     * Otherwise it is kept as runningActionCompleter for the listener or timeouts to settle later.
     */
    private fun applyFocusAndMetering() {
        val owner = owner as FocusMeteringControl
        val payload = payload as Completer<Any?>
        val argument = argument as FocusRequest
        // An inactive camera fails the completer before any camera state or earlier action is
        // touched.
        if (!owner.active) {
            payload.setException(CameraException("Camera is not active."))
            return
        }
        // The current cropped sensor region from the zoom implementation is passed to every
        // toRectangles call as the bounding region.
        val meteringRect = (owner.camera.zoomControl.zoomImpl as ZoomImpl).getCropSensorRegion()
        // When owner has no aspectRatio, the crop region's own width and height are used instead,
        // e.g. a 4000x3000 crop gives a 4:3 Rational.
        val viewAspectRatio = owner.aspectRatio ?: (owner.camera.zoomControl.zoomImpl as ZoomImpl).getCropSensorRegion().let {
            Rational(
                it.width(),
                it.height()
            )
        }
        // The last argument selects AF (1), AE (2) or AWB (4).
        val afRectangles =
          owner.toRectangles(
            argument.afPoints,
            owner.camera.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) as Int? ?: 0,
            viewAspectRatio,
            meteringRect,
            1
          )
        // A missing CONTROL_MAX_REGIONS_* key is passed as a limit of 0 through the elvis
        // fallback, the same as a camera reporting zero regions of that kind.
        val aeRectangles =
          owner.toRectangles(
            argument.aePoints,
            owner.camera.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) as Int? ?: 0,
            viewAspectRatio,
            meteringRect,
            2
          )
        val awbRectangles =
          owner.toRectangles(
            argument.awbPoints,
            owner.camera.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB) as Int? ?: 0,
            viewAspectRatio,
            meteringRect,
            4
          )

        // Abort if all lists are empty.
        if (afRectangles.isEmpty() && aeRectangles.isEmpty() && awbRectangles.isEmpty()) {
            // The error is delivered through the completer rather than thrown. Because the method
            // returns here, any earlier running action, listeners and timers stay untouched.
            payload.setException(
              IllegalArgumentException(
                "None of the specified AF/AE/AWB MeteringPoints is supported on this " + "camera."
              )
            )
            return
        }

        // Cancel the previous AF/AE/AWB tasks that still running, if any.
        owner.camera.removeCaptureResultListener(owner.sessionListenerForFocus)
        // A pending action completer is failed before it is replaced, so its caller's future ends
        // with an error rather than staying pending. The pending cancel completer below gets the
        // same treatment.
        if (owner.runningActionCompleter != null) {
            owner.runningActionCompleter!!.setException(CameraException("Cancelled by another startFocusAndMetering()"))
            owner.runningActionCompleter = null
        }
        owner.camera.removeCaptureResultListener(owner.sessionListenerForCancel)
        if (owner.runningCancelCompleter != null) {
            owner.runningCancelCompleter!!.setException(CameraException("Cancelled by another startFocusAndMetering()"))
            owner.runningCancelCompleter = null
        }
        if (owner.autoCancelHandle != null) {
            owner.autoCancelHandle!!.cancel(true)
            owner.autoCancelHandle = null
        }

        // Update completer to be able to cancel job if needed.
        owner.runningActionCompleter = payload

        // The arrays are stored on owner before updateSessionConfig() is called below.
        val afArray = afRectangles.toTypedArray<MeteringRectangle>()
        val aeArray = aeRectangles.toTypedArray<MeteringRectangle>()
        val awbArray = awbRectangles.toTypedArray<MeteringRectangle>()
        val focusListener = owner.sessionListenerForFocus
        val cameraControl = owner.camera
        cameraControl.removeCaptureResultListener(focusListener)
        if (owner.autoCancelHandle != null) {
            owner.autoCancelHandle!!.cancel(true)
            owner.autoCancelHandle = null
        }
        // The previous focus timeout is cancelled so it cannot fire against the action started
        // here.
        if (owner.focusTimeoutHandle != null) {
            owner.focusTimeoutHandle!!.cancel(true)
            owner.focusTimeoutHandle = null
        }
        owner.afRects = afArray
        owner.aeRects = aeArray
        owner.awbRects = awbArray
        val sessionUpdateId: Long
        // With AF rectangles, focus is marked as running and not yet completed, and
        // triggerAf(true) follows the session update. Without them, focus counts as already
        // completed but not successful, and no trigger is sent.
        if (afArray.isNotEmpty()) {
            owner.isInAfAutoMode = true
            owner.isAutoFocusCompleted = false
            owner.isFocusSuccessful = false
            // The id returned by updateSessionConfig() is handed to FocusResultListener below.
            sessionUpdateId = cameraControl.updateSessionConfig()
            owner.triggerAf(true)
        } else {
            owner.isInAfAutoMode = false
            owner.isAutoFocusCompleted = true
            owner.isFocusSuccessful = false
            sessionUpdateId = cameraControl.updateSessionConfig()
        }
        owner.currentAfState = 0
        // This is true only when asking getSupportedAfMode for mode 1 returns 1 itself.
        val isAfModeSupported = cameraControl.getSupportedAfMode(1) == 1
        val resultListener = FocusResultListener(owner, isAfModeSupported, sessionUpdateId)
        owner.sessionListenerForFocus = resultListener
        cameraControl.addCaptureResultListener(resultListener)
        // Each call increments focusTimeoutCounter and gives the new value to both timeout
        // runnables, e.g. a counter of 4 becomes 5 and both runnables carry 5.
        val timeoutId = owner.focusTimeoutCounter + 1L
        owner.focusTimeoutCounter = timeoutId
        val timeoutRunnable = FocusTimeoutRunnable(0, timeoutId, owner)
        val unit = TimeUnit.MILLISECONDS
        val scheduler = owner.scheduler
        // The focus timeout is fixed at 5000 ms regardless of the request.
        owner.focusTimeoutHandle = scheduler.schedule(timeoutRunnable, 5000L, unit)
        val autoCancelDuration = argument.autoCancelDurationMillis
        // The auto-cancel runnable (mode 1) is scheduled only for a positive duration; 0 or a
        // negative value leaves autoCancelHandle null.
        if (autoCancelDuration > 0L) {
            owner.autoCancelHandle = scheduler.schedule(FocusTimeoutRunnable(1, timeoutId, owner), autoCancelDuration, unit)
        }
    }

    /**
     * Dispatches on taskType. Each branch casts the slots itself; only case 20 returns early.
     */
    override fun run() {
        when (this.taskType) {
            // Case 15 forwards a WebView resource request to the Dart side over a Pigeon channel
            // as the list [client, WebView, request]. It sends only when the native client is
            // registered in the instance manager. The reply goes to a ReplyHandler with index 4
            // that wraps a SwitchCallback(20).
            15 -> {
                val callback = SwitchCallback(20)
                val owner = this.owner as WebViewClientImpl
                val registrar = owner.proxyApi.registrar
                val payload = this.payload as WebView
                val argument = this.argument as WebResourceRequest
                if (!(registrar.instanceManager as InstanceManager).containsInstance(owner)) {
                    ErrorFactory.create(
                        "missing-instance-error",
                        "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val codec = registrar.getCodec()
                    // The channel name string must match the one the Dart side listens on, or the
                    // message has no receiver.
                    PigeonChannel(
                        registrar.messenger as ChannelMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec, null
                    ).send(listOf(owner, payload, argument), ReplyHandler(callback, 4))
                }
            }
            // Case 14 works like case 15 but forwards a client certificate request, with
            // ReplyHandler index 3 and its own channel name.
            14 -> {
                val callback = SwitchCallback(20)
                val owner = this.owner as WebViewClientImpl
                val registrar = owner.proxyApi.registrar
                val payload = this.payload as WebView
                val argument = this.argument as ClientCertRequest
                if (!(registrar.instanceManager as InstanceManager).containsInstance(owner)) {
                    ErrorFactory.create(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val codec = registrar.getCodec()
                    PigeonChannel(
                        registrar.messenger as ChannelMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                        codec, null
                    ).send(listOf(owner, payload, argument), ReplyHandler(callback, 3))
                }
            }
            // Cases 12 and 16 share this path: start the Intent from the plugin's activity, then
            // call sendResult with a null second argument. If startActivity throws, sendResult is
            // skipped and the exception leaves run().
            12, 16 -> {
                val owner = this.owner as ActivityLauncherPlugin
                owner.activity.startActivity(this.payload as Intent)
                owner.sendResult(this.argument as ChannelResult, null)
            }
            // Case 18 is created by case 17. argument is completed only when both the owner and
            // payload promises succeeded; if either failed, it is failed with a null cause.
            18 -> {
                val succeeded = (this.owner as Promise).isSuccessful()
                val argument = this.argument as Promise
                if (succeeded && (this.payload as Promise).isSuccessful()) {
                    argument.complete()
                } else {
                    argument.fail(null)
                }
            }
            // Case 17 marks the service as not running before shutting the backend down. It then
            // chains a case-18 task on the shutdown promise, so argument completes only after both
            // payload and the shutdown succeed.
            17 -> {
                val owner = this.owner as ServiceController
                val payload = this.payload as Promise
                val argument = this.argument as Promise
                owner.isRunning = false
                val shutdown = owner.backend.shutdown()
                shutdown.addListener(TaskRunnable(payload, shutdown, argument, 18))
            }
            // Case 13 passes the parser, stream and metadata to ExternalParserThreads.c in that
            // order; the stream comes from payload.
            13 -> ExternalParserThreads.c(
                this.owner as ExternalParser,
                this.payload as InputStream,
                this.argument as Metadata
            )
            // Case 11 sets the result to null in finally, so the waiting ResultSource resolves
            // even when handleIntent throws. The exception still propagates out of run().
            11 -> {
                val owner = this.owner as IntentHandler
                val payload = this.payload as Intent
                val argument = this.argument as ResultSource
                try {
                    owner.handleIntent(payload)
                } finally {
                    argument.setResult(null)
                }
            }
            // Case 10 sets FirebaseMessaging auto-init from the map key "enabled" and replies with
            // a ResultMap holding the value read back. A missing key makes requireNonNull throw
            // NullPointerException, and a non-Boolean value throws ClassCastException. Both end in
            // setException.
            10 -> {
                val payload = this.payload as Map<*, *>
                val argument = this.argument as ResultSource
                try {
                    val firebaseMessaging = FirebaseMessaging.getInstance()
                    val enabled =
                      Objects.requireNonNull<Any?>(payload.get("enabled")) as Boolean
                    firebaseMessaging.isAutoInitEnabled = enabled
                    val result = ResultMap(0)
                    result.put("isAutoInitEnabled", firebaseMessaging.isAutoInitEnabled)
                    argument.setResult(result)
                } catch (e: Exception) {
                    argument.setException(e)
                }
            }
            // Case 9 shows the action layout and zeroes the LongRef. When a listener exists and
            // the message's local file size is above 0, the message extras are saved with
            // localFileSize reset to 0. The listener must be a ChatScreen or the cast fails.
            9 -> {
                val owner = this.owner as MessageViewHolder
                val message = this.argument as Message
                val message3 = this.payload as Ref.LongRef
                ViewVisibility.show(owner.actionLayout)
                message3.element = 0L
                owner.messageListener?.let { message2 ->
                    val chatScreen = message2 as ChatScreen
                    // The size goes through NumberUtils.orZero before the comparison, so only a
                    // value above 0 triggers the update.
                    if (NumberUtils.orZero(message.extras?.localFileSize) > 0) {
                        val model = chatScreen.getChatViewModel()
                        model.updateMessageExtras(
                          message.id, message.extras?.copy(localFileSize = 0L)
                        )
                    }
                }
            }
            // Case 8 shows the image view and hides the loading view. Image messages hide the
            // action layout and every other type shows it. The File held in the ObjectRef is then
            // loaded with a 10f corner radius and an IndexedCallback with index 3.
            8 -> {
                val owner = this.owner as MessageViewHolder
                val message = this.payload as Message
                val message3 = this.argument as Ref.ObjectRef<*>
                val imageView = owner.imageView
                imageView.setVisibility(View.VISIBLE)
                ViewVisibility.hide(owner.loadingView)
                val actionLayout = owner.actionLayout
                if (message.messageType == Message.Type.Image) {
                    ViewVisibility.hide(actionLayout)
                } else {
                    ViewVisibility.show(actionLayout)
                }
                val imageFile = message3.element as File
                val path = imageFile.absolutePath
                ImageLoader.load(imageView, imageFile, callback = IndexedCallback(owner, 3),
                    imagePath = path, cornerRadius = 10f)
            }
            // Case 7 converts the map into string config values. Strings are kept, Long, Int and
            // Double become text (Int 5 gives "5", Double 1.5 gives "1.5"), and null stays null.
            // Values of any other type are not added. The update then runs on the store's
            // executor, and this branch waits for it to finish.
            7 -> {
                val owner = this.owner as Map<*, *>
                val payload = this.payload as RemoteConfigStore
                val argument = this.argument as ResultSource

                try {
                    val secureSettingsKey = ConfigBuilder();
                    secureSettingsKey.values = HashMap();
                    owner.forEach { (key, value) ->
                        when (value) {
                            is String -> secureSettingsKey.values.put(key as String?, value);
                            is Long -> secureSettingsKey.values.put(key as String?, value.toString());
                            is Int -> secureSettingsKey.values.put(key as String?, value.toLong().toString());
                            is Double -> secureSettingsKey.values.put(key as String?, value.toString());
                            null -> secureSettingsKey.values.put(key as String?, null);
                        }
                    }

                    val secureSettingsKeyBinding = ConfigValues(secureSettingsKey);
                    val reply = IndexedCallable(payload, secureSettingsKeyBinding, 4);
                    // Tasks.await blocks this thread until the call finishes and rethrows a
                    // failure wrapped in ExecutionException, which lands in the catch below.
                    // Called on the main thread, it throws IllegalStateException.
                    TaskUtils.await(TaskUtils.call(payload.executor, reply));
                    argument.setResult(null)
                } catch (e: Exception) {
                    argument.setException(e)
                }
            }
            // Case 6 builds an InitializeAppResult from a Firebase app handle. It takes the name,
            // the options converted for Pigeon, the auto data collection flag read while holding
            // the settings lock, and the plugin constants obtained by awaiting
            // FlutterFirebasePluginRegistry. Every exception, including the IllegalStateExceptions
            // thrown below, is passed to setException.
            6 -> {
                val payload = this.payload as FirebaseAppHandle
                val argument = this.argument as ResultSource
                try {
                    // checkNotDeleted() runs again before each separate read of the handle.
                    payload.checkNotDeleted()
                    val name = payload.name
                    payload.checkNotDeleted()
                    val options = CorePlugin.toPigeonOptions(payload.options)
                    payload.checkNotDeleted()
                    val settings = payload.dataCollectionConfig.get() as DataCollectionSettings
                    val isAutoDataCollectionEnabled: Boolean =
                      synchronized(settings) { settings.autoDataCollectionEnabled }
                    // This await also blocks the current thread until the plugin constants task
                    // completes.
                    val flutterFirebasePluginRegistry =
                        TaskUtils.await(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(payload)) as Map<*, *>?

                    val response = InitializeAppResult()
                    // The name is checked before the constants, so when both are null the reported
                    // error names "name".
                    if (name != null) {
                        response.name = name
                        response.options = options
                        response.isAutomaticDataCollectionEnabled = isAutoDataCollectionEnabled
                        if (flutterFirebasePluginRegistry != null) {
                            response.pluginConstants = flutterFirebasePluginRegistry
                            argument.setResult(response)
                        } else {
                            throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
                        }
                    } else {
                        throw IllegalStateException("Nonnull field \"name\" is null.")
                    }
                } catch (e: Exception) {
                    argument.setException(e)
                }
            }
            // Case 5 collects the ids of work specs named argument whose state is not 2, 3 or 5.
            // After the cursor is closed, it cancels each one through WorkCanceller with payload.
            // An empty result cancels nothing.
            5 -> {
                val owner = this.owner as WorkDatabase
                val argument = this.argument as String?
                val payload = this.payload as WorkManagerHost
                // The query is acquired with one bind slot, matching the single ? filled by
                // bindString next.
                val query = SqlQuery.acquire("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)", 1)
                query.bindString(1, argument)
                val database = owner
                // Room's check that this blocking query is not running inside a suspending
                // transaction.
                database.assertNotSuspendingTransaction()
                val queries = DBUtil.query(database, query, false)
                val result: ArrayList<String>
                try {
                    // The list is sized from the cursor's row count, so collecting the ids needs
                    // no resizing.
                    result = ArrayList<String>(queries.count)
                    while (queries.moveToNext()) {
                        result.add(queries.getString(0))
                    }
                } finally {
                    queries.close()
                    query.release()
                }
                result.forEach { WorkCanceller.cancel(payload, it) }
            }
            // Case 4 posts an EncoderCallbackRunnable (index 1) for the listener onto the supplied
            // executor, unless the encoder's state is 8. A RejectedExecutionException is logged as
            // a warning and not rethrown.
            4 -> {
                val payload = this.payload as Executor
                val argument = this.argument as EncoderListener
                val encoder = (this.owner as CodecCallbackHandler).encoder
                if (encoder.state != 8) {
                    try {
                        payload.execute(EncoderCallbackRunnable(argument, 1))
                    } catch (e: RejectedExecutionException) {
                        Log.w(encoder.tag, "Unable to post to the supplied executor.", e)
                    }
                }
            }
            // Case 3 records the observer with its executor, then immediately posts the current
            // state to it through an IndexedRunnable with index 19. A new observer gets a value
            // without waiting for the next change.
            3 -> {
                val owner = this.owner as ObserverRegistry
                val observers = owner.observers
                val payload = this.payload as StateObserver
                val argument = this.argument as Executor
                observers.put(payload, argument)
                val currentState = owner.currentState
                argument.execute(IndexedRunnable(payload, currentState, 19))
            }
            // Case 2 halts the codec, runs argument, then picks the next step from the encoder
            // state. State 7 releases the encoder. Any other state resets it (unless only
            // suspended) and sets state 1; states 5 and 6 restart it, and 6 pauses it again. For
            // example, state 3 only resets and sets 1.
            2 -> {
                val owner = this.owner as VideoEncoder
                val payload = this.payload as ArrayList<*>
                val argument = this.argument as Runnable
                // In state 8 all codec calls here are skipped, but argument.run() and the state
                // handling below still execute.
                if (owner.state != 8) {
                    // The log line is written only when payload holds returned buffers.
                    if (!payload.isEmpty()) {
                        Log.d(owner.tag, "encoded data and input buffers are returned");
                    }

                    // The codec is flushed or stopped and marked suspended only when all three
                    // hold: surface input, a source that has not stopped, and no
                    // StopCodecAfterSurfaceRemovalCrashMediaServerQuirk on the device. Every other
                    // case gets a plain stop(), and isCodecSuspended keeps its earlier value.
                    if (owner.input is SurfaceEncoderInput && !owner.isSourceStopped &&
                        QuirkRegistry.deviceQuirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk::class.java) == null) {
                        // stopInsteadOfFlush chooses stop() over flush() for the suspended path.
                        if (owner.stopInsteadOfFlush) {
                            Log.d(owner.tag, "mMediaCodec.stop()");
                            owner.mediaCodec.stop();
                        } else {
                            Log.d(owner.tag, "mMediaCodec.flush()");
                            owner.mediaCodec.flush();
                        }
                        owner.isCodecSuspended = true;
                    } else {
                        Log.d(owner.tag, "mMediaCodec.stop()");
                        owner.mediaCodec.stop();
                    }
                }
                argument.run();
                // The state is read once, before setState() changes it.
                val state = owner.state
                if (state == 7) {
                    owner.releaseNow();
                } else {
                    // A suspended codec skips reset(), so the stop() or flush() done above stands.
                    if (!owner.isCodecSuspended) {
                        owner.reset();
                    }
                    owner.setState(1);
                    if (state != 5 && state != 6) {
                        // do nothing
                    } else {
                        owner.start();
                        if (state == 6) {
                            owner.pause();
                        }
                    }
                }
            }
            // Case 1 wraps the message and cause (either may be null) in an EncodeError and
            // delivers it to the listener on the current thread.
            1 -> {
                val owner = this.owner as EncoderListener
                val argument = this.argument as String?
                val payload = this.payload as Throwable?
                val error = EncodeError(argument, payload)
                owner.onEncodeError(error)
            }
            // Case 0 prepares the pre-chat form for the department in payload and the message in
            // argument. If the chosen form status is not loaded, it launches a sync job and
            // records a pending action with both values. Otherwise it builds the list of fields
            // the visitor must fill, may preselect a department, and posts the list to the UI
            // handler. When nothing needs filling, a PreChatActionRunnable is posted as well.
            0 -> {
                val owner = this.owner as PreChatFormFragment
                // A detached fragment falls back to the application context. The boolean resource
                // decides whether the campaign field keeps its place among the cards or moves
                // after the message field.
                val context = owner.context ?: AppKeyStore.application()
                val obeyFieldOrder = context.resources.getBoolean(
                  R.bool.zsiq_obey_form_field_order_newsletter_subscription
                )
                val payload = this.payload as Channel.Department?
                val status = if (payload != null) {
                    // isOnline == true treats a null online flag as offline; a null department
                    // uses the default form result.
                    owner.getFormResult(payload.isOnline == true)
                } else {
                    owner.defaultFormResult
                }
                val isChannel = AppContext.isLoaded(status)
                val argument = this.argument as String?
                if (!isChannel) {
                    // Form fields are not loaded yet: sync them and remember the request.
                    val channelType = if (owner.isCallMode) ChannelType.Call else ChannelType.Chat
                    val model = owner.viewModel
                    CoroutineLauncher.launchJob(
                        AppCoroutineScope.scope, null, null,
                        { PreChatOfflineStatusJob.run(model, channelType, status) }, 3
                    )
                    owner.pendingAction = PreChatFormFragment.PendingAction.SYNC_FOR_LOAD_FORM_FIELDS
                    owner.pendingDepartment = payload
                    owner.pendingMessage = argument
                } else {
                    // getForm may return null even for a loaded status; that path, in the else
                    // branch below, can only add the message field.
                    val channel = AppContext.getForm(status)
                    val inputList = ArrayList<TimedValue<PreChatFormFragment.FieldType, Any?>>()
                    val handler = owner.uiHandler
                    if (channel != null) {
                        val messages = channel.messages
                        var isDepartment = false;
                        // Every add to inputList in this block also clears isSent, so isSent stays
                        // true only when no field was added, and only then is
                        // PreChatActionRunnable(owner, 0) posted.
                        var isSent = true
                        var campaignEntry: TimedValue<PreChatFormFragment.FieldType, Any?>? = null

                        messages?.forEach { message ->
                            val inputCard = message.meta?.inputCard
                            // Input cards count only for a new chat. In a continuation, or when
                            // meta or inputCard is missing, the message is checked only for
                            // suggestions.
                            if (!owner.isContinuation && message.meta != null && inputCard != null) {
                                inputCard.type?.let {
                                    when (it) {
                                        Form.Message.Meta.InputCard.Type.VisitorName -> {
                                            isSent = false
                                            owner.nameMessage = message
                                            inputList.add(TimedValue(PreChatFormFragment.FieldType.Name, message))
                                        }
                                        Form.Message.Meta.InputCard.Type.VisitorEmail -> {
                                            isSent = false
                                            owner.emailMessage = message
                                            inputList.add(TimedValue(PreChatFormFragment.FieldType.Email, message))
                                        }
                                        Form.Message.Meta.InputCard.Type.VisitorPhone -> {
                                            isSent = false
                                            owner.phoneMessage = message
                                            inputList.add(TimedValue(PreChatFormFragment.FieldType.Phone, message))
                                        }
                                        // A campaign card always clears isSent and is remembered.
                                        // It is added here only when field order is obeyed;
                                        // otherwise it is appended after the message field.
                                        Form.Message.Meta.InputCard.Type.Campaign -> {
                                            isSent = false
                                            campaignEntry = TimedValue(PreChatFormFragment.FieldType.Campaign, message)
                                            if (obeyFieldOrder) {
                                                inputList.add(TimedValue(PreChatFormFragment.FieldType.Campaign, message))
                                            }
                                        }
                                        else -> {

                                        }
                                    }
                                }
                            } else {
                                // A message with suggestions stands for the department question.
                                // isDepartment is set so the fallback further down does not
                                // overwrite the choice made here.
                                if (message.meta != null && message.meta?.suggestions != null) {
                                    val departmentList = owner.filterDepartments(owner.getAllDepartments(), owner.chat)
                                    val chat = owner.chat
                                    // For a new chat without a forced department whose chat names
                                    // a department, candidates are matched by name, ignoring case.
                                    // The loop does not stop early, so the last match wins.
                                    if (!owner.isContinuation &&
                                      owner.forcedDepartment == null && chat != null &&
                                      chat.departmentName != null) {
                                        for (i in departmentList.indices) {
                                            val department = departmentList[i]
                                            if (owner.chat!!.departmentName.equals(
                                                department.name, ignoreCase = true
                                              )
                                            ) {
                                                owner.selectedDepartment = department
                                            }
                                        }
                                        // With no name match: more than one candidate asks the
                                        // visitor, exactly one is picked automatically, and none
                                        // leaves the selection unset. E.g. 3 candidates add a
                                        // Department field, 1 is selected directly.
                                        if (owner.selectedDepartment == null) {
                                            if (departmentList.size > 1) {
                                                isSent = false
                                                inputList.add(
                                                    TimedValue(PreChatFormFragment.FieldType.Department, message)
                                                )
                                            } else if (departmentList.size == 1) {
                                                owner.selectedDepartment = departmentList[0]
                                            }
                                        }
                                    } else {
                                        // In this path a single candidate is picked automatically
                                        // only when no department is forced; a forced department
                                        // with one candidate selects nothing here.
                                        if (departmentList.size > 1) {
                                            isSent = false
                                            inputList.add(TimedValue(PreChatFormFragment.FieldType.Department, message))
                                        } else if (owner.forcedDepartment == null && departmentList.size == 1) {
                                            owner.selectedDepartment = departmentList[0]
                                        }
                                    }
                                    isDepartment = true
                                }
                            }
                        }

                        // The message field is only asked for when no earlier message exists.
                        var isTrigger = true
                        val chat = owner.chat
                        // For a new, non-call chat, the latest message is fetched with a blocking
                        // call on the IO dispatcher, which holds this thread until it returns.
                        // Otherwise, call mode or a message in argument skips the field. For
                        // example, a continuation with a null argument still asks for a message.
                        if (!owner.isContinuation && !owner.isCallMode && chat != null) {
                            val convId = chat.convID
                            val latestMessage = CoroutineLauncher.runBlockingOn(
                                DispatcherProvider.io, LatestMessageTask(convId, null)
                            ) as Message?
                            if (latestMessage != null) {
                                isTrigger = false
                            }
                        }
                        else if (owner.isCallMode || argument != null) {
                            isTrigger = false
                        }

                        if (isTrigger) {
                            isSent = false
                            inputList.add(TimedValue(PreChatFormFragment.FieldType.Message, null))
                        }

                        // Without obeyFieldOrder, the campaign field lands after the message field
                        // and before consent.
                        if (campaignEntry != null && !obeyFieldOrder) {
                            inputList.add(campaignEntry!!)
                        }

                        // The consent field is added last whenever chat GDPR consent is required.
                        if (LiveChatUtil.requireChatGDPRConsent()) {
                            isSent = false
                            inputList.add(
                                TimedValue(PreChatFormFragment.FieldType.ChatConsent, null)
                            )
                        }

                        // When no suggestions message was seen, the first filtered department is
                        // preselected; an empty list leaves the selection unchanged.
                        if (!isDepartment) {
                            val departmentList = owner.filterDepartments(owner.getAllDepartments(), owner.chat)
                            if (!departmentList.isEmpty()) {
                                owner.selectedDepartment = departmentList[0]
                            }
                        }

                        if (isSent) {
                            handler.post(PreChatActionRunnable(owner, 0))
                        }
                    } else {
                        // Without a form, the message field is skipped when the chat already has a
                        // message, in call mode, or when an argument message was given. For
                        // example, a non-call request with no chat and argument "hi" skips it, but
                        // the same request with a null argument asks for it.
                        val isMessage: Boolean
                        val isCallMode = owner.isCallMode
                        val chat = owner.chat
                        if (!isCallMode && chat != null) {
                            val convId = chat.convID
                            val latestMessage = CoroutineLauncher.runBlockingOn(
                                DispatcherProvider.io, LatestMessageTask(convId, null)
                            ) as Message?
                            isMessage = latestMessage != null
                        }
                        else if (!isCallMode && argument == null) {
                            isMessage = false
                        } else {
                            isMessage = true
                        }

                        if (!isMessage) {
                            inputList.add(TimedValue(PreChatFormFragment.FieldType.Message, null))
                        }

                        if (isMessage && AppContext.isLoaded(status)) {
                            handler.post(PreChatActionRunnable(owner, 1))
                        }
                    }
                    // These two steps run on every loaded path. Handler posts run in order, so any
                    // PreChatActionRunnable posted above runs before the field list is applied.
                    owner.startButton.setOnClickListener(IndexedClickListener(owner, 3))
                    handler.post(IndexedRunnable(owner, inputList, 13))
                }
            }
            // Case 20 handles an export failure. For error code 7003 with the session in state 5
            // or 6, or resumable, it clears the session, records optimization result 6 and
            // restarts the export, returning without reporting. Otherwise it records the inputs,
            // encoder names and error, releases resources, sends an ErrorEvent and, if metrics are
            // enabled, reports an ended event; state ends at 0.
            20 -> {
                val owner = this.owner as ExportListenerBridge
                val processedInputs =
                  (this.payload as ListBuilder).build()
                val requestInfo = owner.requestInfo
                val audioEncoderName = requestInfo.audioEncoderName as String?
                val videoEncoderName = requestInfo.videoEncoderName as String?
                val listenerHolder = owner.listenerHolder
                val argument = this.argument as ExportError
                val errorCode = argument.errorCode
                val session = listenerHolder.target as ExportSession
                if (errorCode == 7003) {
                    val state = session.state
                    if (state == 5 || state == 6 || session.isResumable()) {
                        session.activeRequest = null
                        session.activeAsset = null
                        val resultBuilder = session.resultBuilder
                        resultBuilder.reset()
                        resultBuilder.optimizationResult = 6
                        session.state = 0
                        val composition = session.composition
                        // The restart reuses the composition, export target, muxer settings and
                        // listener in a new SessionConfig. requireNonNull throws if the export
                        // target is null.
                        session.startExport(
                            composition,
                            SessionConfig(Objects.requireNonNull(session.exportTarget), session.muxerSettings, session.sessionListener, 0, null),
                            session.sessionListener,
                            0L
                        )
                        return
                    }
                }
                (session.resultBuilder.inputsBuilder as ListBuilder).addAll(processedInputs)
                val resultBuilder = session.resultBuilder
                // Encoder names overwrite the result only when present; a null name leaves the
                // builder's earlier value.
                if (audioEncoderName != null) {
                    resultBuilder.audioEncoderName = audioEncoderName
                }
                if (videoEncoderName != null) {
                    resultBuilder.videoEncoderName = videoEncoderName
                }
                resultBuilder.exportException = argument
                // Resources are released before the outcome is built and the ErrorEvent is sent.
                session.releaseResources()
                val outcome = resultBuilder.build()
                val errorEvent = ErrorEvent(session, outcome, argument)
                session.listeners.sendEvent(-1, errorEvent)
                if (session.isMetricsEnabled()) {
                    val progressHolder = ProgressHolder()
                    // Progress is used only when getProgress reports 2 into the holder. Otherwise
                    // it is -1, and setFinalProgressPercent is skipped.
                    val progress = if (session.getProgress(progressHolder) == 2) {
                        progressHolder.progress
                    } else {
                        -1
                    }
                    val collector = session.metricsCollector
                    val resumable = session.isResumable()
                    // The export error code is mapped through MetricsCollector.ERROR_CODES, with 1
                    // passed as the fallback argument.
                    val builder = collector.createBuilder(3).setErrorCode(MetricsCollector.ERROR_CODES.get(errorCode, 1))
                    if (progress != -1) {
                        EditingEventCompat.setFinalProgressPercent(builder, progress)
                    }
                    collector.fillCommonFields(builder, outcome, resumable)
                    val inputInfos = MetricsCollector.toMediaItemInfos(outcome.processedInputs)
                    for (i in 0 until inputInfos.size) {
                        EditingEventCompat.addInputMediaItemInfo(builder, inputInfos[i] as MediaItemInfo)
                    }
                    EditingEventCompat.setOutputMediaItemInfo(builder, MetricsCollector.getOutputInfo(outcome))
                    val endedEvent = builder.build()
                    val reporter = collector.reporter
                    // isReported lets the ended event go out at most once per reporter, and only
                    // when it has a session. The reporter is closed either way, and a close
                    // failure is logged, not thrown.
                    if (!reporter.isReported) {
                        val editingSession = reporter.session
                        if (editingSession != null) {
                            editingSession.reportEditingEndedEvent(endedEvent)
                            reporter.isReported = true
                        }
                    }
                    try {
                        reporter.close()
                    } catch (e: Exception) {
                        LogUtil.warn("EditingMetricsCollector", "error while closing the metrics reporter", e)
                    }
                }
                // The state is reset to 0 and the asset cleared only after the event and metrics
                // are handled.
                session.state = 0
                session.activeAsset = null
            }
            // Case 19 forwards the bitmap and its FrameInfo to the task's BitmapConsumer on the
            // current thread.
            19 -> {
                val owner = this.owner as imaging.BitmapTask
                val loadCallback = owner.consumer as BitmapConsumer
                val payload = this.payload as Bitmap
                val argument = this.argument as FrameInfo
                loadCallback.onBitmap(payload, argument)
            }
            // Case 25 applies a zoom ratio. On an inactive camera it resets zoom to 1.0, publishes
            // that value and fails the completer. On an active camera it hands the ratio and
            // completer to ZoomImpl, then refreshes the session config so the new crop takes
            // effect.
            25 -> {
                val owner = this.owner as zoom.ZoomController
                val payload = this.payload as Completer<Any?>
                val argument = this.argument as ZoomValue

                if (!owner.isActive) {
                    // The reset and the copy happen under one lock, so the value published by
                    // updateLiveState is exactly the reset state. The publish itself happens
                    // outside the lock.
                    val zoomValue = synchronized(owner.zoomState as ZoomStateHolder) {
                        (owner.zoomState as ZoomStateHolder).setZoom(1.0f)
                        ZoomValue.copyOf(owner.zoomState as ZoomStateHolder)
                    }
                    owner.updateLiveState(zoomValue)
                    payload.setException(
                      CameraException("Camera is not active.")
                    )
                } else {
                    (owner.zoomImpl as ZoomImpl).setZoomRatio(argument.ratio, payload)
                    (owner.cameraControl as CameraControlImpl).updateSessionConfig()
                }
            }
            24 -> {
                this.applyFocusAndMetering()
            }
            // Case 23 applies the screen flash UI with a deadline 3 s from now, e.g. a start at 10
            // 000 ms gives 13 000 ms. It passes the listener held in the AtomicReference, which
            // may be null, and completes argument with null as soon as apply returns.
            23 -> {
                val owner = this.owner as ScreenFlashTask
                val argument = this.argument as Completer<Any?>
                val payload = this.payload as AtomicReference<*>
                Log.d("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi")
                val screenFlashUiApplyStartTimeMillis = System.currentTimeMillis()
                val uiOperationCompletionTimeMillis =
                    TimeUnit.SECONDS.toMillis(3L) + screenFlashUiApplyStartTimeMillis
                owner.screenFlash.apply(uiOperationCompletionTimeMillis, payload.get() as ScreenFlashListener?)
                argument.set(null)
            }
            // Case 22 is posted by case 21. It answers the call with error code
            // "flutter_contacts_error" and a text naming the method and the exception message,
            // e.g. "Failed to handle getContacts: timeout".
            22 -> {
                val owner = this.owner as ChannelResult
                val payload = this.payload as ChannelCall
                val argument = this.argument as Throwable
                owner.error("flutter_contacts_error", "Failed to handle ${payload.method}: ${argument.message}", null)
            }
            // Case 21 runs handleCall inside runCatching, which catches any Throwable. A failure
            // is reported through a case-22 task posted to mainHandler, so the error reply is sent
            // on the handler's thread.
            21 -> {
                val owner = this.owner as ContactsPlugin
                val payload = this.payload as ChannelCall
                val argument = this.argument as ChannelResult
                Result.runCatching {
                    owner.handleCall(payload, argument)
                }.onFailure {
                    owner.mainHandler.post(TaskRunnable(argument, payload, it, 22))
                }
            }
            else -> {
                // Any other taskType: success with a non-null value sends the list held in
                // argument to the result. Success with a null value takes the same error path as
                // failure. The error code comes from getError, or "UNKNOWN_ERROR" when the error
                // or its code is null, with the error's message.
                val owner = this.owner as Outcome
                val succeeded = owner.isSuccessful()
                val payload = this.payload as ChannelResult
                if (succeeded) {
                    if (owner.getValue() != null) {
                        payload.success(this.argument as ArrayList<*>)
                    } else {
                        val error = owner.getError();
                        payload.error(error?.getCode()?.toString() ?: "UNKNOWN_ERROR", owner.getError()?.getMessage(), null)
                    }
                } else {
                    val error = owner.getError();
                    payload.error(error?.getCode()?.toString() ?: "UNKNOWN_ERROR", owner.getError()?.getMessage(), null)
                }
            }
        }
    }
}

/*
 * A single class stands in for many callback interfaces by holding two untyped values and an
 * integer kind, and each override casts first and second to what its branch needs before
 * forwarding the work to them. The kind is fixed at construction, and any value not named in a
 * method's when falls to that method's else branch. The class keeps no state of its own. Shared
 * data lives in the objects held in first and second, and each branch guards it with that object's
 * own lock or monitor. The bodies cover several jobs: recording a fetch outcome, building or
 * tracing components, running one real-time connection attempt with its retry decision, checking
 * capture surfaces, handing completers to executors, and passing task results on to callbacks.
 */
package app.callbacks

import cameracore.CaptureTrigger
import core.FocusRequest as FocusAction

import app.tasks.ManagedSurface
import app.tasks.SurfaceClosedException

import libinfo.LibraryInfoSource

import app.chat.ui.FileResult

import android.content.Context
import android.content.Intent
import android.media.MediaCodecInfo
import android.os.Trace
import android.util.Log

import com.google.firebase.FirebaseCommonRegistrar

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import callbackfutures.Completer
import callbackfutures.CompleterFuture
import callbackfutures.CompleterResolver

import helpers.AppHelper

import app.model.ConfigCache
import app.model.ConfigContainer
import app.model.ConfigMetadata
import app.model.FetchHandler
import app.model.RealtimeConnection

import configerrors.FetchThrottledException
import configerrors.ServerException

import transcode.CodecScoreProvider
import transcode.CodecSupport
import transcode.TranscodeException
import transcode.TranscodeRequest
import transcode.Transcoder

import camera.DependencyContainer
import camera2.ScreenFlashTask as FlashController
import camera2.FocusMeteringControl as FocusController
import camera.SessionRunner
import camera.SyncCaptureSession

import events.Listener

import concurrent.ObservableFuture

import taskflow.OnCompleteListener
import taskflow.PendingResult
import taskflow.SettablePendingResult
import taskflow.SuccessContinuation
import taskflow.TaskContinuation

import components.ComponentFactory
import components.ComponentSpec

import futures.AsyncFunction
import futures.FutureUtils
import futures.ImmediateFuture

import formats.MediaTrackFormat

import executors.SequentialExecutor

import camerautil.AsyncUtils

import timeouts.TimeoutResolver

import app.tasks2.TaskRunnable as DispatchRunnable

import zoom.ZoomController

import camerautil.ZoomValue as ZoomState

import bridge.ReplyHandler

import delivery.IntentHandler
import delivery.RequestDeduplicator

import arraycollections.CompactMap

import taskutil.TaskFactory

import versions.LibraryVersion

import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener
import widgets.ListController

// The type value selects which body each shared callback method runs.
class CallbackDispatcher(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val type: Int) : OnCompleteListener, TaskContinuation, ComponentFactory, SuccessContinuation, CodecScoreProvider, Listener, AsyncFunction, CompleterResolver, OpenResourceListener, ListController.Callback {

    /** Kinds 24 (a list's re-fetch answer) and 28 (a resource card's open answer) need one value only. */
    constructor(first: Any?, type: Int) : this(first, null, type)

    /**
     * Builds kind 12 with the transcoder as first and the error as second, which is the value
     * invoke later delivers to the waiting file result.
     */
    constructor(transcoder: Transcoder, request: TranscodeRequest, error: TranscodeException) : this(transcoder, error, 12)

    /**
     * Runs for kind 9, with a FetchHandler in first and the fetch's Date in second. It writes
     * last_fetch_status as -1 on success, 2 for a throttled failure and 1 for any other failure.
     * Each write happens under metadata.lock, so code that locks the same object sees a status and
     * its time written together.
     */
    private fun recordFetchStatus(task: PendingResult): Any {
        val handler = first as FetchHandler
        val fetchTime = second as Date
        if (task.isSuccessful()) {
            val metadata = handler.metadata
            synchronized(metadata.lock) {
                // Only success stores a time. For example, a fetch stamped at 5000 ms writes
                // status -1 and time 5000, and later failures change the status but leave that
                // time in place.
                metadata.prefs.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.time).apply()
                return task
            }
        }
        // A failed task with no exception returns early, so the stored status stays as it was.
        val exception = task.getException() ?: return task
        if (exception is FetchThrottledException) {
            val metadata = handler.metadata
            synchronized(metadata.lock) {
                metadata.prefs.edit().putInt("last_fetch_status", 2).apply()
                return task
            }
        }
        val metadata = handler.metadata
        synchronized(metadata.lock) {
            metadata.prefs.edit().putInt("last_fetch_status", 1).apply()
            return task
        }
    }

    /**
     * Kind 6 builds a LibraryVersion from the name in first and a string derived from the Context
     * according to source.kind. Every other kind runs the spec's factory inside a trace section
     * named by first.
     */
    override fun create(container: DependencyContainer): Any?
    {
        when (type) {
            6 -> {
                val context = container.get(Context::class.java) as Context
                val source = second as LibraryInfoSource
                val str: String
                when (source.kind) {
                    // Kinds 8 and 9 give the SDK level as decimal text, or an empty string when
                    // applicationInfo is null.
                    8 -> str = context.applicationInfo?.targetSdkVersion?.toString() ?: ""

                    9 -> str = context.applicationInfo?.minSdkVersion?.toString() ?: ""

                    // The feature checks run in order, so the first match wins. A device reporting
                    // both television and watch gives "tv", and one reporting none of the four
                    // gives "".
                    10 -> str = if (context.packageManager.hasSystemFeature("android.hardware.type.television")) "tv"
                    else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) "watch"
                    else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) "auto"
                    else if (context.packageManager.hasSystemFeature("android.hardware.type.embedded")) "embedded"
                    else ""

                    else -> {
                        // Every other source.kind uses the installer's package name, and falls
                        // back to an empty string when the package manager returns null for it.
                        val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                        str = if (installerPackageName != null) {
                            FirebaseCommonRegistrar.a(installerPackageName)
                        } else {
                            ""
                        }
                    }
                }
                return LibraryVersion(first as String, str)
            }

            else -> {
                val str = first as String
                val spec = second as ComponentSpec
                return try {
                    // beginSection sits inside the try, so the finally ends the section even if
                    // the factory throws, which keeps begin and end paired on this thread.
                    Trace.beginSection(str)
                    spec.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Kind 12 shows a message, then resumes the file result's continuation with a failed Result
     * carrying the stored error, so the awaiting code receives that exception.
     */
    override fun invoke(o: Any?) {
        val fileResult = o as FileResult
        val error = second as TranscodeException
        AppHelper.showMessage(0, "Video compression failed")
        fileResult.result.resumeWith(Result.failure(error))
    }

    /**
     * The argument is ignored. The cache's task is replaced under the cache's monitor, and the
     * caller gets a separate completed task holding the same container.
     */
    override fun thenOnSuccess(o: Any?): SettablePendingResult {
        val cache = first as ConfigCache
        val container = second as ConfigContainer
        synchronized(cache) {
            cache.cachedTask = TaskFactory.forResult(container)
        }
        return TaskFactory.forResult(container)
    }

    /**
     * Only two scores exist: 0 when CodecSupport accepts the codec for the string in first and the
     * format in second, and Int.MAX_VALUE otherwise, so all accepted codecs tie.
     */
    override fun score(info: MediaCodecInfo): Int {
        return if (CodecSupport.isSupported(info, first as String, second as MediaTrackFormat))
            0
        else
            Int.MAX_VALUE
    }

    /**
     * Kind 5 removes the key from the deduplicator's pending map under the deduplicator's monitor,
     * whether the task succeeded or failed, and passes the task on unchanged.
     */
    override fun then(task: PendingResult): Any? {
        when (type) {
            5 -> {
                val deduplicator = first as RequestDeduplicator
                val key = second as String
                synchronized(deduplicator) {
                    (deduplicator.pending as CompactMap).remove(key)
                }
                return task
            }

            // Kind 8 chains a new fetch onto the finished task, passing 0 and the map in second.
            8 -> {
                val map = second as HashMap<*, *>
                return (first as FetchHandler).fetch(task, 0L, map)
            }

            // Kind 9 records the outcome, then returns the original task so later continuations
            // see its real result.
            9 -> {
                recordFetchStatus(task)
                return task
            }

            else -> {
                // The default kind treats second as the task that opened the HTTP connection and
                // first as the RealtimeConnection that owns it.
                val connectionTask = second as SettablePendingResult
                val connection = first as RealtimeConnection
                var inputStream: InputStream? = null
                var errorStream: InputStream? = null
                var responseCode: Int? = null
                try {
                    // A failed connection task is turned into an IOException so it goes through
                    // the same catch as a network error.
                    if (!connectionTask.isSuccessful()) {
                        throw IOException(connectionTask.getException())
                    }

                    connection.httpConnection = connectionTask.getResult() as HttpURLConnection
                    inputStream = connection.httpConnection.inputStream
                    errorStream = connection.httpConnection.errorStream
                    val code = connection.httpConnection.responseCode
                    responseCode = code
                    // Only status 200 resets retriesRemaining to 8, clears the backoff and starts
                    // listening on the config stream. Any other code goes straight to the finally.
                    if (code == 200) {
                        synchronized(connection) {
                            connection.retriesRemaining = 8
                        }
                        connection.configMetadata.updateBackoff(0, ConfigMetadata.NO_BACKOFF)
                        val configStream = connection.startStream(connection.httpConnection)
                        connection.configStream = configStream
                        configStream.listen()
                    }
                } catch (e: IOException) {
                    // When the connection is paused the retry count is reset instead of logged,
                    // because paused forces retry to false below.
                    if (connection.paused) {
                        synchronized(connection) {
                            connection.retriesRemaining = 8
                        }
                    } else {
                        Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e)
                    }
                } finally {
                    // These steps run on every outcome: the streams are closed and isConnecting is
                    // cleared under the connection's monitor.
                    connection.closeStreams(inputStream, errorStream)
                    synchronized(connection) {
                        connection.isConnecting = false
                    }
                    // Worked cases: if the connection is paused, retry is false. If it is not
                    // paused and there is no code, because an IOException came before the
                    // response, retry is true. If it is not paused and has a code,
                    // isRetryableStatus decides.
                    val retry = !(connection.paused || responseCode != null && !RealtimeConnection.isRetryableStatus(responseCode))
                    if (retry) {
                        connection.updateBackoff(Date(System.currentTimeMillis()))
                    }
                    // An error is reported only when retry is false and a non-200 code exists.
                    // Every other case calls retryConnection, including a paused attempt that got
                    // no code.
                    if (!retry && responseCode != null && responseCode != 200) {
                        val s = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode)
                        // A 403 uses the text read from the error stream. Other codes use the
                        // formatted message with the number, for example "HTTP status code: 500".
                        val message = if (responseCode == 403) RealtimeConnection.readErrorMessage(connection.httpConnection.errorStream) else s
                        connection.propagateError(ServerException(responseCode!!, 0, message))
                    } else {
                        connection.retryConnection()
                    }
                }
                // These lines are reached only when nothing but an IOException was thrown inside
                // the try.
                connection.httpConnection = null
                connection.configStream = null
                return TaskFactory.forResult(null)
            }
        }
    }

    /**
     * Kind 14 prepares the runner, fires the trigger, then submits, in that order. Kind 16 wraps
     * the completer future in a timeout. The default kind validates surface results.
     */
    override fun apply(o: Any?): ObservableFuture {
        when (type) {
            14 -> {
                val runner = first as SessionRunner
                runner.prepare()
                (second as CaptureTrigger).trigger()
                return runner.submit()
            }

            16 -> {
                val controller = first as FlashController
                // Three seconds becomes 3000 ms for the TimeoutResolver.
                val toMillis = TimeUnit.SECONDS.toMillis(3L)
                val future = second as CompleterFuture
                val scheduler = controller.scheduler
                return AsyncUtils.toFuture(TimeoutResolver(future, scheduler, toMillis, 3))
            }

            else -> {
                val list = o as List<*>
                val session = first as SyncCaptureSession
                Log.d("SyncCaptureSessionBase", "[" + session + "] getSurface done with results: " + list)
                val result: ImmediateFuture
                // An empty list fails with IllegalArgumentException. A null entry is matched by
                // index to second, so second must line up with the results. For example, [s0,
                // null, null] reports the surface at index 1, since indexOf finds only the first
                // null.
                if (list.isEmpty()) {
                    result = ImmediateFuture(IllegalArgumentException("Unable to open capture session without surfaces"), 1)
                } else if (list.contains(null)) {
                    val indexOf = list.indexOf(null)
                    val surface = (second as ArrayList<*>)[indexOf] as ManagedSurface
                    result = ImmediateFuture(SurfaceClosedException("Surface closed", surface), 1)
                } else {
                    result = FutureUtils.immediateFuture(list)
                }
                return result
            }
        }
    }

    /**
     * Kind 0 reports success without a value and kind 1 forwards the task's result. Both send
     * failures through TaskResultHandler. Kind 3 answers a reply handler. The default kind hands
     * the stored Intent to the IntentHandler without looking at the task at all.
     */
    override fun onComplete(task: PendingResult) {
        when (type) {
            0 -> {
                val callback = first as FileCallback
                if (task.isSuccessful()) {
                    callback.invoke(Result.success(Unit))
                } else {
                    val exception = task.getException()
                    TaskResultHandler.deliverFailure(callback, exception)
                }
                return
            }

            1 -> {
                val callback = first as FileCallback
                if (task.isSuccessful()) {
                    callback.invoke(Result.success(task.getResult()))
                } else {
                    val exception = task.getException()
                    TaskResultHandler.deliverFailure(callback, exception)
                }
                return
            }

            3 -> {
                val reply = second as ReplyHandler
                if (task.isSuccessful()) {
                    reply.success(task.getResult())
                } else {
                    val exception: Throwable? = task.getException()
                    // The details map always carries code "unknown" and a message, using fixed
                    // text when there is no exception. The error's own message argument can still
                    // be null.
                    val hashMap = HashMap<String, Any?>()
                    hashMap.put("code", "unknown")
                    if (exception != null) {
                        hashMap.put("message", exception.message)
                    } else {
                        hashMap.put("message", "An unknown error has occurred.")
                    }

                    reply.error("firebase_messaging", exception?.message, hashMap)
                }
                return
            }

            else -> {
                (first as IntentHandler).handle(second as Intent)
                return
            }
        }
    }

    /**
     * Each kind wraps the completer in a runnable of kind 23, 24 or 25, hands it to an executor
     * and returns a label string without waiting for the runnable.
     */
    override fun attachCompleter(completer: Completer): Any? {
        when (type) {
            15 -> {
                val controller = first as FlashController
                // The flash work goes to the main executor. Focus uses the focus controller's
                // executor, and zoom casts its controller's executor to SequentialExecutor.
                AsyncUtils.mainExecutor().execute(DispatchRunnable(controller, second as AtomicReference<*>, completer, 23))
                return "OnScreenFlashStart"
            }

            17 -> {
                val controller = first as FocusController
                val runnable = DispatchRunnable(controller, completer, second as FocusAction, 24)
                controller.executor.execute(runnable)
                return "startFocusAndMetering"
            }

            else -> {
                val controller = first as ZoomController
                val runnable = DispatchRunnable(controller, completer, second as ZoomState, 25)
                (controller.executor as SequentialExecutor).execute(runnable)
                return "setZoomRatio"
            }
        }
    }

    /** Kind 24: the list's repository answered a re-fetch. */
    override fun onFetched(rows: List<*>?, error: Throwable?) {
        (first as ListController).onFetched(rows, error)
    }

    /** Kind 28: the shared resource's screen is open. */
    override fun onSuccess() {
        // Opening the resource was the whole of the job; the card stays as it is.
    }

    /** Kind 28: the resource could not be opened; the visitor is told why. */
    override fun onFailure(code: Int, message: String?) {
        // The toast uses the holder's item view context and falls back to the code as text, so
        // code 404 with a null message shows "404".
        val holder = first as RecyclerView.ViewHolder
        Toast.makeText(holder.itemView.context, message ?: code.toString(), Toast.LENGTH_SHORT).show()
    }
}

/*
 * Packs many small deferred actions into one Runnable type. The kind given at construction picks a
 * branch in run, which casts target and payload to the types that branch expects and performs a
 * single step. Callers must choose the pair and the kind together, because a mismatch only shows
 * up as a ClassCastException when run executes on whichever executor received it. The branches
 * cover completing futures from LiveData values, delivering values to listeners, wiring GL input
 * and output surfaces for surface processors, reporting request results and errors, a one-time
 * provider hand-off, and running tasks under a chosen thread priority.
 */
package app.tasks

import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.media.ImageWriter
import android.os.StrictMode
import android.util.Size
import android.view.Surface
import androidx.lifecycle.MutableLiveData
import app.multiplex.Adapter
import app.task.TaskHolder
import app.task2.CaptureResult
import app.task2.SurfaceOutputEvent
import auth.CreateResponse
import auth.FetchResponse
import auth.RequestCallback
import callbacks.RequestCancelAction
import camera.ImageReleaseHandler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import common.DataLoader
import components.DeferredProvider
import components.LazyCollection
import creation.CreateController
import dualprocessing.DualSurfaceProcessor
import dualprocessing.DualSurfaceReleaseHandler
import executors.SequentialExecutor
import failures.RequestException
import functions.EventConsumer
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import java.util.concurrent.Future
import glutil.GlChecks
import imaging.ImageBatcher
import inject.ValueProvider
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import listeners.OutputCloseListener
import org.apache.tika.embedder.ExternalEmbedder
import processing.PendingSnapshot
import processing.Recordable
import processing.SurfaceOutput
import processing.SurfaceProcessor
import processing.SurfaceReleaseHandler
import reporting.ResultCallback
import requests.RequestController
import sdk.SdkState
import threading.PriorityThreadFactory
import threading.TaskFuture
import video.RecordEvent
import video.RecordingSession
import video.VideoRecorder
import work.BackgroundTask

// Runnable whose action is selected by [kind]; [target] and [payload] are its two captured values.
class TaskRunnable(val target: Any?, val payload: Any?, val kind: Int) : Runnable {
    /**
     * Puts the future in target and the completer in payload under kind 7, which matches the casts
     * in that branch.
     */
    constructor(completer: Completer<Any?>, future: Future<*>) : this(future, completer, 7)

    /**
     * There is no failing default: any kind outside 0 to 28 falls into the final VideoRecorder
     * branch.
     */
    override fun run() {
        when (kind) {
            // A null LiveData value means nothing has been posted yet, so the completer fails
            // instead of completing with null; a posted ResultValue whose own value is null still
            // completes normally with null.
            0 -> {
                val tasks = target as TaskHolder
                val callback = payload as Completer<Any?>
                val result = (tasks.liveData as MutableLiveData<*>).value as ResultValue?
                if (result == null) {
                    callback.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else {
                    callback.set(result.value)
                }
            }
            // Used by ValueObserver kind 0. Target is a map entry whose key is the listener, so
            // each registered listener receives the new value on the executor stored under its
            // entry.
            1 -> {
                val cb = (target as Map.Entry<*, *>).key as ValueListener
                val resultValue = payload as ResultValue
                cb.onValue(resultValue.value)
            }
            // Unlike kind 0, an unset value is skipped silently rather than reported as an error.
            2 -> {
                val result = ((target as TaskHolder).liveData as MutableLiveData<*>).value as ResultValue?

                if (result != null) {
                    (payload as ValueListener).onValue(result.value)
                }
            }
            3 -> {
                JobInfoSchedulerService.a
                (target as JobInfoSchedulerService).jobFinished(payload as JobParameters, false)
            }
            // The BooleanArray acts as a shared one-shot flag. The first run sets element 0 and
            // fires InitSuccess, and later runs see true and do nothing.
            4 -> {
                val application = SdkState.application

                val onTaskCompletionListener = target as ResultCallback
                val shown = payload as BooleanArray

                if (!shown[0]) {
                    shown[0] = true
                    onTaskCompletionListener.onEvent("InitSuccess")
                }
            }
            5 -> {
                DataLoader.publish(target as DataLoader, payload as MutableLiveData<Void>)
            }
            // The latch is counted down in finally, so a thread waiting on it is released even
            // when the task throws.
            6 -> {
                val task = target as BackgroundTask
                val done = payload as CountDownLatch

                try {
                    task.run()
                } finally {
                    done.countDown()
                }
            }
            // The completer ends with a normal null result, while the future is cancelled with
            // interruption of its running thread allowed.
            7 -> {
                val completer = payload as Completer<Any?>
                val task = target as Future<*>
                completer.set(null)
                task.cancel(true)
            }
            8 -> {
                val images = payload as ArrayList<*>
                (target as ImageBatcher).listener.onImages(images)
            }
            9 -> {
                (target as ImageReleaseHandler).onImageReleased(payload as ImageWriter)
            }
            10 -> {
                ExternalEmbedder.a(target as InputStream, payload as OutputStream)
            }
            // Only the exception message is passed on, wrapped in an ErrorResult. The message may
            // be null, and the exception's type and stack trace are dropped.
            11 -> {
                val error = ErrorResult((payload as Exception).message?.toString())
                (target as RequestCallback).onError(error)
            }
            12 -> {
                (target as SurfaceProcessor).pendingSnapshots.add(payload as PendingSnapshot)
            }
            // Obtains the output's surface with a kind 1 close listener bound to this processor,
            // registers it with the renderer, and stores it under the same SurfaceOutput so later
            // lookups by that output find it.
            13 -> {
                val holder = target as SurfaceProcessor
                val ref = payload as SurfaceOutput
                val surface = ref.getSurface(holder.glExecutor, OutputCloseListener(holder, ref, 1))
                holder.renderer.registerOutputSurface(surface)

                holder.outputSurfaces[ref] = surface
            }
            // Builds a new input surface for a capture request on the renderer's texture and hands
            // it to the request together with a cancellation listener and a release handler.
            14 -> {
                val cameraHolder = target as SurfaceProcessor
                val imageSettings = payload as CaptureResult
                cameraHolder.inputSurfaceCount++
                val glSurfaceHolder = cameraHolder.renderer
                // Both checks throw unless the renderer is initialized and this code runs on the
                // renderer's GL thread.
                GlChecks.checkState(glSurfaceHolder.initialized as AtomicBoolean, true)

                GlChecks.checkThread(glSurfaceHolder.glThread as Thread)
                val surfaceTexture = SurfaceTexture(glSurfaceHolder.textureName)

                val size: Size = imageSettings.resolution

                // The default buffer size makes producer frames match the requested resolution,
                // for example 1920 by 1080.
                surfaceTexture.setDefaultBufferSize(size.width, size.height)

                val surface = Surface(surfaceTexture)

                // A cancellation of the request is routed back to this processor on the GL
                // executor.
                val capturePreviewListener = RequestCancelAction(cameraHolder, imageSettings, 14)
                imageSettings.addCancellationListener(cameraHolder.glExecutor, capturePreviewListener)

                // The handler receives the texture and surface it needs once the provided
                // surface's lifecycle ends.
                val lifecycleListener = SurfaceReleaseHandler(cameraHolder, imageSettings, surfaceTexture, surface)
                imageSettings.provideSurface(surface, cameraHolder.glExecutor, lifecycleListener)

                // The frame listener is registered last, after the surface has been handed to the
                // request, and its callbacks are delivered on glHandler.
                surfaceTexture.setOnFrameAvailableListener(cameraHolder, cameraHolder.glHandler)
            }
            // The consumer is read from the AtomicReference when this runs, so the one set at run
            // time receives the event, not the one set when the action was queued.
            15 -> {
                val h = target as SurfaceOutput
                val ref = payload as AtomicReference<*>
                (ref.get() as EventConsumer)
                    .accept(SurfaceOutputEvent(h))
            }
            16 -> {
                val p = target as RequestCallback
                p.onError(payload)
            }
            17 -> {
                val previewListener = target as DualSurfaceProcessor
                // Works like kind 14 but with two inputs: the request's isPrimary flag picks which
                // renderer texture backs the surface and which processor field stores it.
                previewListener.inputSurfaceCount++
                val imageSettings = payload as CaptureResult
                val glSurfaceHolder = previewListener.renderer
                GlChecks.checkState(glSurfaceHolder.initialized as AtomicBoolean, true)
                GlChecks.checkThread(glSurfaceHolder.glThread as Thread)

                val glTexture =
                    if (imageSettings.isPrimary) glSurfaceHolder.primaryTextureName else glSurfaceHolder.secondaryTextureName
                val surfaceTexture = SurfaceTexture(glTexture)
                val size = imageSettings.resolution
                surfaceTexture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(surfaceTexture)

                val surfaceLifecycleListener = DualSurfaceReleaseHandler(previewListener, surfaceTexture, surface)
                imageSettings.provideSurface(surface, previewListener.glExecutor, surfaceLifecycleListener)

                // Only the secondary texture gets a frame listener, so frame callbacks to the
                // processor come from the secondary input.
                if (imageSettings.isPrimary) {
                    previewListener.primaryTexture = surfaceTexture
                } else {
                    previewListener.secondaryTexture = surfaceTexture
                    surfaceTexture.setOnFrameAvailableListener(previewListener, previewListener.glHandler)
                }
            }
            // Mirrors kind 13 for the dual processor, using a close listener of kind 2.
            18 -> {
                val imageAnalyzer = target as DualSurfaceProcessor
                val ref = payload as SurfaceOutput
                val surface = ref.getSurface(imageAnalyzer.glExecutor, OutputCloseListener(imageAnalyzer, ref, 2))
                imageAnalyzer.renderer.registerOutputSurface(surface)
                imageAnalyzer.outputSurfaces[ref] = surface
            }
            19 -> {
                // Kinds 19 to 21 forward a result or an error to the controller's callback, which
                // is fetched when run executes.
                val controller = target as RequestController
                val r = payload as FetchResponse
                controller.requestCallback().onResult(r)
            }
            20 -> {
                val controller = target as RequestController
                // The error passed on is whatever element the ObjectRef holds when this runs.
                controller.requestCallback().onError((payload as Ref.ObjectRef<*>).element)
            }
            21 -> {
                val controller = target as RequestController
                controller.requestCallback().onError(payload as RequestException)
            }
            22 -> {
                val provider = target as DeferredProvider
                val nextProvider = payload as ValueProvider
                // Only one provide is allowed. A delegate other than NOT_PROVIDED means an earlier
                // call already ran, so this one throws.
                if (provider.delegate !== DeferredProvider.NOT_PROVIDED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and cleared while holding the provider's lock, so
                // this path invokes it at most once; the invocation itself happens outside the
                // lock.
                val previousHandler = synchronized(provider) {
                    val handler = provider.handler
                    provider.handler = null
                    provider.delegate = nextProvider
                    handler
                }
                // The pending handler, if any, now gets the provider.
                previousHandler?.invoke(nextProvider)
            }
            23 -> {
                val p = target as LazyCollection
                val a = payload as ValueProvider
                // Until actualSet exists, providers are queued in pendingProviders. Once it
                // exists, the value is fetched through get() and added at once; both cases run
                // under the collection's lock.
                synchronized(p) {
                    if (p.actualSet == null) {
                        p.pendingProviders.add(a)
                    } else {
                        p.actualSet!!.add(a.get())
                    }
                }
            }
            24 -> {
                val dismissListener = target as CreateController
                val c = payload as CreateResponse
                val onShowDismissListener = dismissListener.callback
                onShowDismissListener.onResult(c)
            }
            25 -> {
                val threadBackground = target as PriorityThreadFactory
                // Priority and StrictMode policy are applied to whichever thread runs this action,
                // so they stay in effect for the wrapped runnable.
                android.os.Process.setThreadPriority(threadBackground.priority)
                val oldStrictMode = threadBackground.threadPolicy
                if (oldStrictMode != null) {
                    StrictMode.setThreadPolicy(oldStrictMode)
                }
                (payload as Runnable).run()
            }
            26 -> {
                val callable = target as Callable<*>
                val runnable = (payload as Adapter).target as TaskFuture
                // Any Exception from call() becomes the TaskFuture's failure instead of
                // propagating; Errors are not caught and escape run.
                try {
                    runnable.setResult(callable.call())
                } catch (e: Exception) {
                    runnable.setFailure(e)
                }
            }
            27 -> {
                (target as SequentialExecutor).execute(payload as Runnable)
            }

            28 -> {
                val spectator = target as RecordingSession
                val observer = payload as RecordEvent
                spectator.eventListener.accept(observer)
            }
            else -> {
                // The active recording is finished only when payload is the very same instance, so
                // an older Recordable that is no longer active is ignored.
                val player = target as VideoRecorder
                val source = payload as Recordable
                val currentSource = player.activeRecording
                if (source === currentSource) {
                    player.finishActiveRecording()
                }
            }

        }
    }
}

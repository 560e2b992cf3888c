/*
 * Runs one of many unrelated deferred actions, chosen by the integer kind, against the untyped
 * target and payload. Each branch casts those two values to the types it expects, so a kind paired
 * with the wrong objects fails at run time with a ClassCastException. Kinds 18 and 20 mark the
 * capture state complete and then queue a new RunnableTask, with kind 23 or 22, on the capture
 * callbacks' executor, so that second step runs later on that executor rather than inline. Kind 27
 * hands off to removeCallback, and any kind outside 0 to 28 falls through to the
 * surface-termination branch.
 */
package app.task

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import app.chat.callbacks.ChangeEvent
import app.chat.callbacks.ChangeType
import app.chat.callbacks.DispatchingCallback
import app.contacts.ContactLauncher
import app.task2.CaptureResult
import app.task2.Dispatcher
import app.task2.EngineHolder
import app.task2.ImageProxy
import app.task2.ImageResult
import app.task2.ImageSession
import app.task2.ResourceHolder
import app.task2.SerialExecutor
import app.tasks.ActivityHost
import app.tasks.Consumer
import app.tasks.DeferrableSurface
import app.tasks.FragmentHost
import app.tasks.ObserverWrapper
import app.tasks.ResultCallback
import app.tasks.ServiceBinding
import app.tasks.SessionHolder
import capture.CaptureCallbacks
import capture.CaptureHolder
import capture.CaptureRegistry
import capture.CaptureState
import capture.CaptureTask
import changes.ChangeSets
import com.bumptech.glide.c_2
import androidx.media3.common.util.Assertions
import com.bumptech.glide.manager.p_2
import completion.Completer
import json.JsonParser
import lazyinit.Lazy
import load.MediaLoad
import metrics.MetricsReporter
import id.FileCallback
import id.FileWriter2
import player.DeliveryException
import player.DeliveryMessage
import player.PlaybackSnapshot
import player.PlayerCore
import player.PlayerInternal
import player.PlayerUpdate
import player.PlaylistTimeline
import request.CaptureRequest
import snapshot.HashSnapshot
import source.MediaSource
import text.TextListener
import util.Acceptor
import util.Logger
import java.io.File
import java.util.Objects
import java.util.concurrent.ExecutionException

/**
 * Runnable that performs one of several deferred actions on [target] and [payload],
 * selected by [kind].
 */
public class RunnableTask(
    public val target: Any?,
    public val payload: Any?,
    public val kind: Int
) : Runnable {
    override public fun run() {
        // The kind fixes both the action and the types of target and payload, so the values have
        // to be paired with the kind that matches them.
        when (kind) {
            0 -> {
                // Only Exception subclasses are sent to the holder, so an Error thrown by the task
                // still leaves run.
                val task = payload as Task
                val holder = target as ErrorHandlerHolder
                try {
                    task.run()
                } catch (e: Exception) {
                    holder.onError(e)
                }
            }
            1 -> {
                val core = target as PlayerCore
                val update = payload as PlayerUpdate
                // Each update subtracts its delta from the outstanding count, and the changes are
                // applied only when the count reaches zero. For example, two queued updates with
                // delta 1 each apply only on the second.
                core.pendingUpdates -= update.delta
                var shouldNotify = core.pendingUpdates == 0
                // A position change is recorded even when this update does not notify, so a later
                // update that does notify still sees hasSeekPosition set.
                if (update.positionChanged) {
                    core.pendingSeekPosition = update.position
                    core.hasSeekPosition = true
                }
                if (shouldNotify) {
                    val time = update.timeInfo as PlaybackSnapshot
                    val timeline = time.timeline
                    var windowIndex = -1
                    // unset position
                    var positionUs = -9223372036854775807L
                    val playbackInfo = core.playbackInfo
                    val becameEmpty = !playbackInfo.timeline.isEmpty() && timeline.isEmpty()
                    // When the timeline goes from non-empty to empty, the pending window index
                    // falls back to -1 and the pending position to 0.
                    if (becameEmpty) {
                        core.pendingWindowIndex = -1
                        core.pendingPositionUs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        // The child timelines must match the media periods one to one, because
                        // each period is given the timeline at its own index. A count mismatch
                        // fails checkState.
                        val list = (timeline as PlaylistTimeline).timelines.asList()
                        Assertions.checkState(list.size == core.mediaPeriods.size)
                        for (i in 0 until list.size) {
                            core.mediaPeriods[i].timeline = list[i]
                        }
                    }
                    var positionDiscontinuity = false
                    if (core.hasSeekPosition) {
                        // A discontinuity is reported unless both timelines are empty, or the
                        // media id and start position both match the current playback info. With
                        // the same id but a start of 5000 against 0, the discontinuity is
                        // reported.
                        val positionChanged = timeline.isEmpty() && playbackInfo.timeline.isEmpty()
                        val sameMediaId = time.mediaId == playbackInfo.mediaId
                        val samePos = time.startPositionUs == playbackInfo.positionUs
                        positionDiscontinuity = (positionChanged || (sameMediaId && samePos)).not()
                        if (positionDiscontinuity) {
                            windowIndex = core.currentWindowIndex()
                            val bothReal = !timeline.isEmpty() && !time.mediaId.isAd()
                            // For non-ad media in a non-empty timeline, offsetUs from the period
                            // looked up by uid is added to the start position. A start of 2000000
                            // with an offset of 500000 gives 2500000.
                            if (bothReal) {
                                val oldUid = time.mediaId.periodUid
                                val oldPeriod = core.window
                                timeline.getPeriodByUid(oldUid, oldPeriod)
                                val windowPositionUs = oldPeriod.offsetUs
                                positionUs = time.startPositionUs + windowPositionUs
                            } else {
                                positionUs = time.startPositionUs
                            }
                        }
                    }
                    // The flag is cleared before applying, so the next batch starts without a
                    // seek, but pendingSeekPosition is left as it is.
                    core.hasSeekPosition = false
                    // When no discontinuity was found, windowIndex stays -1 and positionUs stays
                    // unset.
                    core.applyUpdate(
                        time,
                        1,
                        positionDiscontinuity,
                        core.pendingSeekPosition,
                        positionUs,
                        windowIndex
                    )
                }
            }
            2 -> {
                val delivery = payload as DeliveryMessage
                // This cast only checks the target's type; nothing else uses the target in this
                // branch.
                target as PlayerInternal
                try {
                    // waits for any current holder of the message lock
                    synchronized(delivery) {}
                    // The message is marked delivered only after the lock has been acquired and
                    // released.
                    delivery.markDelivered(true)
                } catch (e: DeliveryException) {
                    Logger.error(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    // The error is logged and then rethrown unchecked, so it surfaces on the
                    // thread running this task.
                    throw RuntimeException(e)
                }
            }
            3 -> {
                val event = payload as TrackChangeEvent
                val metrics = target as MetricsReporter
                // Kinds 3 to 7 each pass exactly one event type to the reporter's session, and the
                // cast ties each kind to that type.
                metrics.session.reportTrackChangeEvent(event)
            }
            4 -> {
                val event = payload as NetworkEvent
                val metrics = target as MetricsReporter
                metrics.session.reportNetworkEvent(event)
            }
            5 -> {
                val event = payload as PlaybackErrorEvent
                val metrics = target as MetricsReporter
                metrics.session.reportPlaybackErrorEvent(event)
            }
            6 -> {
                val metrics = payload as PlaybackMetrics
                val reporter = target as MetricsReporter
                reporter.session.reportPlaybackMetrics(metrics)
            }
            7 -> {
                val event = payload as PlaybackStateEvent
                val reporter = target as MetricsReporter
                reporter.session.reportPlaybackStateEvent(event)
            }
            8 -> {
                val consumer = payload as Consumer
                val provider = target as p_2
                // The consumer receives the target itself as its argument.
                consumer.get(provider)
            }
            9 -> {
                val completer = payload as Completer
                val holder = target as EngineHolder
                val engine = holder.engine
                val registry = engine.registry
                // All four collections and the count are reset under the registry's lock, so any
                // code using that lock sees them emptied together.
                synchronized(registry.lock) {
                    registry.active.clear()
                    registry.pending.clear()
                    registry.closing.clear()
                    registry.released.clear()
                    registry.count = 0
                }
                engine.state.reset()
                // The executor shutdown and the thread quit happen only when a handler thread
                // exists. For anything other than a SerialExecutor, no shutdown is attempted.
                if (holder.handlerThread != null) {
                    val executor = holder.executor
                    if (executor is SerialExecutor) {
                        synchronized(executor.lock) {
                            // The isShutdown check and the shutdown happen under the executor's
                            // lock, so shutdown is not requested twice through this path.
                            if (!executor.delegate.isShutdown) {
                                executor.delegate.shutdown()
                            }
                        }
                    }
                    holder.handlerThread.quit()
                }
                // The completer is set last, so anything waiting on it is released only after the
                // teardown above has finished.
                completer.set(null)
            }
            10 -> {
                val surface = target as ResourceHolder
                surface.release()
                // The target is always released, and the payload is released only when it is
                // non-null.
                var other = payload as ResourceHolder?
                if (other != null) {
                    other.release()
                }
            }
            11 -> {
                val session = target as ImageSession
                val manager = payload as Consumer
                manager.get(session)
            }
            12 -> {
                val event = payload as CaptureResult
                val dispatcher = target as Dispatcher
                dispatcher.dispatch(event)
            }
            13 -> {
                val acceptor = target as Acceptor
                acceptor.accept(payload)
            }
            14 -> {
                val source = target as MediaSource
                val request = payload as MediaLoad
                source.onLoad(request)
            }
            15 -> {
                // Keys found only in the new hashes become ADDED, keys in both with different
                // values become UPDATED, and keys found only in the old hashes become REMOVED. Old
                // {a=1,b=2,x=9} against new {a=1,b=3,c=4} yields UPDATED b and ADDED c, in
                // newHashes iteration order, then REMOVED x.
                val oldHashes = payload as Map<String, Int>
                val holder = target as ConfigHolder
                val snapshot = (holder.snapshotLazy as Lazy<HashSnapshot>).value
                val callback = DispatchingCallback(holder, 0)
                val newHashes = snapshot.hashes()
                val changes = ChangeSets.newList()
                for ((key, newValue) in newHashes) {
                    if (!oldHashes.containsKey(key)) {
                        val event = ChangeEvent(ChangeType.ADDED, key)
                        changes.add(event)
                    } else {
                        val oldValue = oldHashes[key]
                        // An old entry whose value is null counts as changed and gives UPDATED.
                        if (oldValue != null && oldValue == newValue) continue
                        val event = ChangeEvent(ChangeType.UPDATED, key)
                        changes.add(event)
                    }
                }
                val removed = oldHashes.keys.filter { !newHashes.containsKey(it) }
                for (key in removed) {
                    val event = ChangeEvent(ChangeType.REMOVED, key)
                    changes.add(event)
                }
                val result = ChangeSets.copyOf(changes)
                // The callback is invoked only when at least one change was found.
                if (!result.isEmpty()) {
                    callback.invoke(result)
                }
                // The new hashes are stored even when nothing changed, so the holder always keeps
                // the latest snapshot.
                holder.hashes = newHashes
            }
            16 -> {
                val holder = target as ConfigHolder
                val listener = holder.listener as TextListener?
                if (listener != null) {
                    val text = payload as String
                    listener.onText(text)
                }
            }
            17 -> {
                val image = payload as ImageProxy
                val holder = target as CaptureHolder
                JsonParser.checkThread()
                val state = holder.state
                // When the state is already finalized, the image is closed instead of being
                // delivered.
                if (state.finalized) {
                    image.close()
                } else {
                    c_2.j(
                        "onImageCaptured() must be called before onFinalResult()",
                        state.completion.future.isDone
                    )
                    // The state is marked complete before the delivery is queued, and the image is
                    // handed to the callbacks' executor rather than delivered here.
                    state.markComplete()
                    val callbacks = state.callbacks
                    val capturedTask = CaptureTask(callbacks, image, 0)
                    callbacks.executor.execute(capturedTask)
                }
            }
            18 -> {
                val holder = target as CaptureHolder
                JsonParser.checkThread()
                val state = holder.state
                if (!state.finalized) {
                    c_2.j(
                        "onImageCaptured() must be called before onFinalResult()",
                        state.completion.future.isDone
                    )
                    state.markComplete()
                    val callbacks = state.callbacks
                    val request = payload as CaptureRequest
                    // The request is passed on as kind 23, so the file write runs on the
                    // callbacks' executor and not on the current thread.
                    val runnable = RunnableTask(callbacks, request, 23)
                    callbacks.executor.execute(runnable)
                }
            }
            19 -> {
                val holder = target as CaptureHolder
                JsonParser.checkThread()
                val state = holder.state
                // Unlike kinds 17, 18 and 20, this branch does not mark the state complete, so a
                // later final result can still pass through.
                if (!state.finalized) {
                    val callbacks = state.callbacks
                    val bitmap = payload as Bitmap
                    val capturedTask = CaptureTask(callbacks, bitmap, 1)
                    callbacks.executor.execute(capturedTask)
                }
            }
            20 -> {
                val holder = target as CaptureHolder
                JsonParser.checkThread()
                val state = holder.state
                if (!state.finalized) {
                    c_2.j(
                        "onImageCaptured() must be called before onFinalResult()",
                        state.completion.future.isDone
                    )
                    state.markComplete()
                    val result = payload as ImageResult
                    JsonParser.checkThread()
                    val callbacks = state.callbacks
                    // The result is passed on as kind 22 and delivered on the callbacks' executor.
                    val runnable = RunnableTask(callbacks, result, 22)
                    callbacks.executor.execute(runnable)
                }
            }
            21 -> {
                val state = payload as CaptureState
                val registry = target as CaptureRegistry
                // Removes this capture state from the registry's states collection.
                registry.states.remove(state)
            }
            22 -> {
                target as CaptureCallbacks
                val holder = target.callbackHolder
                // Delivery needs a registered callback holder; a null holder ends in
                // IllegalStateException.
                if (holder == null) {
                    throw IllegalStateException("One and only one callback is allowed.")
                }
                val result = payload as ImageResult
                holder.onResult(result)
            }
            23 -> {
                target as CaptureCallbacks
                val holder = target.callbackHolder
                // A null holder or payload throws NullPointerException here. The request is only
                // checked and is not used after that.
                Objects.requireNonNull(holder)
                Objects.requireNonNull(payload as CaptureRequest)
                // holder.file must be a File, and its absolute path is what gets written along
                // with the callback.
                val output = (holder.file as File).absolutePath
                val callback = holder.callback as FileCallback
                FileWriter2.writeFile(output, callback)
            }
            24 -> {
                val launcher = payload as ContactLauncher
                target as Activity
                // The picked contact comes back through the activity's onActivityResult under the
                // launcher's request code.
                val requestCode = launcher.requestCode
                val intent = Intent("android.intent.action.PICK")
                // This MIME type asks the pick action to choose from the contacts directory.
                intent.type = "vnd.android.cursor.dir/contact"
                target.startActivityForResult(intent, requestCode)
            }
            25 -> {
                val observer = payload as LifecycleObserver
                target as FragmentHost
                // The observer is tied to the fragment's view lifecycle, not to the fragment's own
                // lifecycle.
                target.getViewLifecycleOwner().getLifecycle().addObserver(observer)
            }
            26 -> {
                val observer = payload as ObserverWrapper
                target as ActivityHost
                target.getLifecycle().addObserver(observer)
            }
            27 -> {
                removeCallback()
            }
            28 -> {
                val callback = payload as ResultCallback
                val binding = target as ServiceBinding
                try {
                    // Reading the result can throw ExecutionException or InterruptedException, and
                    // both go to onError. Any other exception leaves run.
                    val result = binding.holder.result
                    callback.onResult(result)
                } catch (e: ExecutionException) {
                    callback.onError(e)
                } catch (e: InterruptedException) {
                    callback.onError(e)
                }
            }
            else -> {
                // Reached by any kind not listed above, so negative values and values above 28
                // both land here.
                val message = payload as String
                val surface = target as DeferrableSurface
                try {
                    // This blocks until the termination future completes. The open count is
                    // decremented only when it succeeds.
                    surface.terminationFuture.get()
                    val openCount = DeferrableSurface.openSurfaces.decrementAndGet()
                    val totalCount = DeferrableSurface.totalSurfaces.get()
                    surface.notifyTerminated(openCount, totalCount, "Surface terminated")
                } catch (e: Exception) {
                    // The payload string is logged as the stack trace of the failed surface.
                    Log.e("DeferrableSurface", "Unexpected surface termination for $surface\nStack Trace:\n$message")
                    // closed and useCount are read under the surface's lock, so the error message
                    // reports a consistent pair before the cause is rethrown wrapped.
                    synchronized(surface.lock) {
                        val closed = surface.closed
                        val useCount = surface.useCount
                        val o = surface
                        val message2 = String.format(
                            "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                            o, closed, useCount
                        )
                        throw IllegalArgumentException(message2, e)
                    }
                }
            }
        }
    }

    /**
     * Removes the host from the session's callbacks under the session lock. When the last host is
     * gone, the callback is completed with null and both callback and context are cleared;
     * removing a host that is not registered changes nothing unless the set is already empty.
     */
    private fun removeCallback() {
        val holder = target as SessionHolder
        val host = payload as FragmentHost
        synchronized(holder.lock) {
            holder.callbacks.remove(host)
            if (holder.callbacks.isEmpty()) {
                holder.callback.complete(null)
                holder.callback = null
                holder.context = null
            }
        }
    }
}

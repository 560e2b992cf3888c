/*
 * Packs many small, unrelated actions into one no-argument function, so callers can pass the same
 * function type to executors or listeners. The target and argument are stored untyped and cast
 * only inside invoke, so a wrong pairing fails with ClassCastException when run, not when built.
 * Seven types post a runnable to an executor, types 10 and 11 return a value, and the rest act
 * directly and return Unit.
 */
package credentials.playservices.tasks

import A1.CallbackRunnable
import app.tasks.TaskRunnable
import auth.RequestCallback as CredentialCallback
import auth.CreateResponse as CredentialRequest
import auth.FetchResponse as CredentialResult
import O0.DispatchEvent
import failures.RequestException as DispatchRequest
import O0.ProcessRequest
import U0.DispatchRunnable
import requests.RequestController as ExecutorOwner
import creation.CreateController as ProcessHolder
import V0.ProcessRunnable
import Sc.Event
import T2.EventHolder
import U2.EventDispatcher
import K9.CoroutineCallback
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkManagerImpl
import android.content.Context
import android.os.Bundle
import android.util.Log
import d1.DataStoreName
import f3.ConstraintHolder
import androidx.work.impl.constraints.ConstraintListener
import j3.CancelUtils
import kotlin.jvm.internal.Ref
import conversation.Conversation
import wb.Telemetry
import wb.TelemetryEvent
import ya.ChatSessionManager
import ya.ChatWindow
import ya.WindowPosition
import java.io.File
import java.util.UUID
import java.util.concurrent.Executor

// Runs one of several small tasks, chosen by [type], on [target] with [argument].
class PlayServicesTask(private val target: Any?, private val argument: Any?, private val type: Int) : () -> Any {

    /**
     * Fixes type 1, so invoke passes the ref's element to the lambda. The element is read at
     * invoke time, so writes to the ref after construction are seen.
     */
    constructor(callback: (Any?) -> Any?, result: Ref.ObjectRef<*>) : this(callback, result, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Any type outside 0 to 14 falls to the else branch, which treats the target as a
        // ChatWindow.
        when (type) {
            // Type 0 is the success path built by ClearCredentialCallback: it logs, then delivers
            // to the callback via the executor.
            0 -> {
                Log.i("PlayServicesImpl", "During clear credential, signed out successfully!")
                val runnable = CallbackRunnable(argument as CredentialCallback, 19)
                (target as Executor).execute(runnable)
                return Unit
            }
            1 -> {
                val element = (argument as Ref.ObjectRef<*>).element
                (target as (Any?) -> Any?).invoke(element)
                return Unit
            }
            2 -> {
                val element = (argument as Ref.ObjectRef<*>).element
                (target as CoroutineCallback).invoke(element)
                return Unit
            }
            3 -> {
                ((target as EventHolder).dispatcher as EventDispatcher).dispatch(argument as Event)
                return Unit
            }
            // Types 4 to 7 all post to the executor held by the same ExecutorOwner, differing only
            // in the runnable and argument type they pass.
            4 -> {
                val inner = target as ExecutorOwner
                inner.executor.execute(TaskRunnable(inner, argument as CredentialResult, 19))
                return Unit
            }
            5 -> {
                val inner = target as ExecutorOwner
                inner.executor.execute(TaskRunnable(inner, argument as Ref.ObjectRef<*>, 20))
                return Unit
            }
            6 -> {
                val inner = target as ExecutorOwner
                inner.executor.execute(DispatchRunnable(inner, argument as DispatchEvent, 1))
                return Unit
            }
            7 -> {
                val inner = target as ExecutorOwner
                inner.executor.execute(TaskRunnable(inner, argument as DispatchRequest, 21))
                return Unit
            }
            8 -> {
                val holder = target as ProcessHolder
                val executor = holder.executor
                executor.execute(ProcessRunnable(holder, argument as ProcessRequest, 1))
                return Unit
            }
            9 -> {
                val holder = target as ProcessHolder
                val executor = holder.executor
                executor.execute(TaskRunnable(holder, argument as CredentialRequest, 24))
                return Unit
            }
            10 -> {
                // The argument is the preferences file name; MODE_PRIVATE keeps the file readable
                // only by this app.
                return (target as Context).getSharedPreferences(argument as String, Context.MODE_PRIVATE)
            }
            11 -> {
                target as Context
                val dsName = (argument as DataStoreName).name
                // For a DataStore named settings, this yields
                // filesDir/datastore/settings.preferences_pb. Using applicationContext gives the
                // same path whichever Context was passed.
                val fileName = "$dsName.preferences_pb"
                return File(target.applicationContext.filesDir, "datastore/$fileName")
            }
            12 -> {
                val tracker = (target as ConstraintHolder).tracker
                val listener = argument as ConstraintListener<*>
                // Holding tracker.lock makes the removal, the emptiness check and stopTracking
                // atomic against other code that locks on it.
                synchronized(tracker.lock) {
                    // Tracking stops only if this call removed the listener and none remain.
                    // Removing an absent listener, or one of several, leaves tracking on.
                    if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                        tracker.stopTracking()
                    }
                }
                return Unit
            }
            13 -> {
                val manager = target as WorkManagerImpl
                val database = manager.workDatabase
                val id = argument as UUID
                // If cancelWorkById throws, setTransactionSuccessful is skipped and endTransaction
                // in the finally block rolls the transaction back.
                database.beginTransaction()
                try {
                    val tag = id.toString()
                    CancelUtils.cancelWorkById(manager, tag)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                // Scheduling runs only after the transaction has ended, and only if the cancel did
                // not throw.
                val database2 = manager.workDatabase
                Schedulers.schedule(manager.configuration, database2, manager.schedulers)
                return Unit
            }
            14 -> {
                // Telemetry is sent only when the Bundle is null; a non-null Bundle makes this
                // case a no-op.
                if ((target as Bundle?) == null) {
                    Telemetry.track(TelemetryEvent.Opened, (argument as Conversation).id, null)
                }
                return Unit
            }
            else -> {
                target as ChatWindow
                val pos = argument as WindowPosition
                // Both params!! calls throw NullPointerException if the window has no params. The
                // layout is applied only after both coordinates are set.
                target.params!!.y = pos.y
                target.params!!.x = pos.x
                ChatSessionManager.applyLayout(target)
                return Unit
            }
        }
    }
}

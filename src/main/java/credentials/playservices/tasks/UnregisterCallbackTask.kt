/*
 * Holds follow-up actions for clear-credential sign-out and for network-constraint callbacks
 * behind one no-argument function. Types 0 and 1 hand the callback and value to a TaskRunnable on
 * the executor. Type 2 unregisters one connectivity callback when a flag is set, and any other
 * type drops a key from a shared callback map.
 */
package credentials.playservices.tasks

import app.tasks.TaskRunnable
import androidx.work.Logger
import Mb.NetworkKey
import e3.NetworkTags
import e3.SharedNetworkCallback
import auth.RequestCallback as CredentialCallback
import Nc.ConnectivityCallback
import android.net.ConnectivityManager
import android.util.Log
import kotlin.jvm.internal.Ref
import java.io.Serializable
import java.util.concurrent.Executor

// Runs one of several small tasks, chosen by [type], on [target] with [callback] and [value].
class UnregisterCallbackTask : () -> Unit {
  private val type: Int
  private val value: Any?
  private val target: Any?
  private val callback: Any?

  constructor(type: Int, value: Serializable?, target: Any?, callback: Any?) {
    this.type = type
    this.value = value
    this.target = target
    this.callback = callback
  }

  /**
   * Fixes type 1, so invoke forwards the value to the callback through a TaskRunnable on this
   * executor.
   */
  constructor(executor: Executor, callback: CredentialCallback, value: Any?) {
    this.type = 1
    this.target = executor
    this.callback = callback
    this.value = value
  }

  override fun invoke() {
    when (type) {
      0 -> {
        // Type 0 is the failure path: the exception is logged as a warning, then delivered to the
        // callback on the executor.
        val exception = value as Exception
        Log.w("PlayServicesImpl", "During clear credential sign out failed with $exception")
        val task = TaskRunnable(callback as CredentialCallback, exception, 11)
        (target as Executor).execute(task)
      }
      1 -> {
        val task = TaskRunnable(callback as CredentialCallback, value, 16)
        (target as Executor).execute(task)
      }
      2 -> {
        // The BooleanRef is read at invoke time; if it is false, the callback stays registered.
        if ((value as Ref.BooleanRef).element) {
          Logger.get().debug(NetworkTags.TAG, "NetworkRequestConstraintController unregister callback")
          (target as ConnectivityManager).unregisterNetworkCallback(callback as ConnectivityCallback)
        }
      }
      else -> {
        val lock = SharedNetworkCallback.lock
        val key = value as NetworkKey
        val connectivityManager = target as ConnectivityManager
        val sharedCallback = callback as SharedNetworkCallback
        synchronized(lock) {
          val callbacks = SharedNetworkCallback.callbacks
          callbacks.remove(key)
          // For example, with two keys the first call only removes its own key. The second call
          // empties the map, unregisters the shared callback and resets the shared fields.
          if (callbacks.isEmpty()) {
            Logger.get().debug(NetworkTags.TAG, "NetworkRequestConstraintController unregister shared callback")
            connectivityManager.unregisterNetworkCallback(sharedCallback)
            SharedNetworkCallback.sharedCallback = null
            SharedNetworkCallback.registered = false
          }
        }
      }
    }
  }
}

// Stands in for a piece of CameraX (not served here) under the name its callers use: an observable's observers with their executors, and its state.
package encoder

import observer.StateObserver
import java.util.concurrent.Executor

class ObserverRegistry(@Volatile var currentState: Any?) {
    val observers: MutableMap<StateObserver, Executor> = java.util.concurrent.ConcurrentHashMap()
}

// kotlinx-coroutines' Mutex under the name the code uses, and a stand-in for the waiter that its
// cancellation handler checks (internal to kotlinx-coroutines).
package sync

typealias SyncMutex = kotlinx.coroutines.sync.Mutex

class CallbackHolder(@JvmField val owner: Any?)

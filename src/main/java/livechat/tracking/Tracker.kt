package livechat.tracking

import chat.notify.ListenerNotifierJob
import dispatchers.AppDispatchers
import kotlinx.coroutines.Job
import livechat.update.ChatUpdate

/**
 * The chat listeners of the SDK (UI and public callbacks). A published update reaches each of them,
 * in the order they were added, on the main thread. Change the list only while holding this object.
 */
object Tracker {
    @JvmField
    val listeners: Lazy<MutableList<(Any?, ChatUpdate) -> Unit>> = lazy { ArrayList() }

    @JvmStatic
    fun addListener(listener: (Any?, ChatUpdate) -> Unit) = synchronized(this) { listeners.value.add(listener) }

    @JvmStatic
    fun removeListener(listener: (Any?, ChatUpdate) -> Unit) = synchronized(this) { listeners.value.remove(listener) }

    /** Hands the update to every listener (ListenerNotifierJob). */
    @JvmStatic
    fun publish(update: ChatUpdate): Job = gf.v_2.n(AppDispatchers.main, null, null, ListenerNotifierJob(update, null), 3)
}

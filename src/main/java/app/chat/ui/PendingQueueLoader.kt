/*
 * Fetches pending queues and hands them to SyncPendingQueue on the main thread, only while the
 * current chat has status 2; the class wraps the same call as a suspend lambda.
 */
package app.chat.ui

import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import theme.ColorUtils

suspend fun ChatFragment.PendingQueueLoader() {
    try {
        if (chat != null && chat?.status == 2) {
            val pendingQueues = ColorUtils.getPendingQueues()
            // Main.immediate runs the block at once if already on the main thread, without a
            // second dispatch.
            withContext(Dispatchers.Main.immediate) { SyncPendingQueue(pendingQueues) }
        }
    } catch (e: Throwable) {
        // Errors are logged here, not rethrown.
        LiveChatUtil.log(e)
    }
}

/** The loader in the form the request-log button launches it (ClickDispatcher kind 11). */
class PendingQueueLoader(private val fragment: ChatFragment, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.PendingQueueLoader()
}

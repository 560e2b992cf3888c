/*
 * Runs on a Timer thread and copies the fragment's current context into the shared reference. If
 * both the context and the chat exist, it launches the queue timer on the fragment's lifecycle
 * scope and then clears the fragment's timer field.
 */
package app.chat.ui

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.launch
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class QueueFinishTimerTask(private val context: Ref.ObjectRef<Context?>, private val fragment: ChatFragment) : TimerTask() {
    override fun run() {
        val fragmentContext = fragment.context
        // The context is stored even when it is null, so the holder of the reference can see that
        // none was available.
        context.element = fragmentContext
        if (fragmentContext == null || fragment.chat == null) {
            LiveChatUtil.log("Fragment context or salesIQChat is null, cannot start queue finish timer")
            return
        }
        // The end argument is queueEndTime multiplied by queuePosition, for example 30 and 3 give
        // 90.
        fragment.lifecycleScope.launch { fragment.startQueueTimer(fragment.chat!!.queueStartTime, LiveChatUtil.getInteger(fragment.chat!!.queueEndTime * fragment.chat!!.queuePosition.toLong()).toInt()) }
        fragment.timer = null
    }
}

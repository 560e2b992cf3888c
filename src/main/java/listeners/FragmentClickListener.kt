package listeners

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import androidx.fragment.app.Fragment
import tasks.ChatTask

/** Taps on the rows of a list screen; kind 20 is the conversations list, whose tap opens the chat. */
class FragmentClickListener(val owner: Any, val kind: Int) {
    fun onItemClick(chat: SalesIQChat) {
        when (kind) {
            20 -> LiveChatUtil.submitTaskToExecutorServiceSafely(ChatTask(owner as Fragment, chat, 4))
            else -> throw IllegalArgumentException("No row click of kind $kind")
        }
    }
}

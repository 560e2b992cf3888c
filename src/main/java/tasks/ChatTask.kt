package tasks

import android.content.Intent
import chat.provider.ConversationSync
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.ui.activities.ChatActivity
import androidx.fragment.app.Fragment

/**
 * Work on a chat of the conversations list (the fragment is ConversationFragment), off the main thread. Kind 4 opens it: its unread count
 * is cleared in the table, then the chat activity starts with the chat id as "chid".
 */
class ChatTask(val fragment: Fragment, val chat: SalesIQChat, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                if (chat.unreadCount > 0) {
                    chat.unreadCount = 0
                    ConversationSync.syncConversation(chat)
                }
                val activity = fragment.activity ?: return
                activity.runOnUiThread {
                    fragment.startActivity(Intent(activity, ChatActivity::class.java).putExtra("chid", chat.chid ?: chat.convID))
                }
            }
            else -> throw IllegalArgumentException("No chat task of kind $kind")
        }
    }
}

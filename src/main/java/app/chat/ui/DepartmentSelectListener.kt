/*
 * When a department is picked from the list, its id and name are written to the fragment's current
 * chat, the conversation may be synced, the chat's question is sent and the dialog is dismissed.
 * The send and the dismiss run whether or not the sync happens.
 */
package app.chat.ui

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import chat.provider.ConversationSync
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

class DepartmentSelectListener(
    private val deptListView: ListView,
    private val chatFragment: ChatFragment,
    private val isWidget: Boolean,
    private val respondedMessage: Message.RespondedMessage?,
    private val departmentDialog: androidx.appcompat.app.AlertDialog?
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The adapter must hold Channel.Department items, or this cast throws ClassCastException.
        val department = deptListView.getItemAtPosition(position) as Channel.Department
        chatFragment.chat?.run {
            deptid = department.id
        }
        chatFragment.chat?.run {
            departmentName = department.name
        }
        // In widget mode the conversation is only synced when its status is 6
        if (!isWidget || chatFragment.chat?.status == 6) {
            // A status of 6 becomes 5 before the sync, so the synced conversation carries the new
            // status; in non-widget mode other statuses sync unchanged.
            if (chatFragment.chat?.status == 6) {
                chatFragment.chat?.run {
                    status = 5
                }
            }
            ConversationSync.syncConversation(chatFragment.chat)
        }
        // isOnline is nullable, so only an explicit true is passed as online and null counts as
        // false.
        chatFragment.sendChatMessage(
            chatFragment.chat,
            chatFragment.chat?.question,
            LiveChatUtil.getChatConsentConfig(),
            department.isOnline == true,
            respondedMessage
        )
        departmentDialog?.dismiss()
    }
}

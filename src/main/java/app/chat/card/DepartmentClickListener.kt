/*
 * Turns a tap on a department row into a chat request for that department through the chat
 * fragment; both action ids take the same path, and nothing happens without a callback.
 */
package app.chat.card

import android.view.View
import app.chat.ui.ChatFragment
import com.zoho.livechat.android.modules.core.domain.entities.Channel

class DepartmentClickListener(val message: BaseMessageHolder, val department: Channel.Department?, val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                val callback = message.chatViewCallback ?: return
                (callback as ChatFragment).requestDepartmentChat(department)
            }

            else -> {
                val callback = message.chatViewCallback ?: return
                (callback as ChatFragment).requestDepartmentChat(department)
            }
        }
    }
}

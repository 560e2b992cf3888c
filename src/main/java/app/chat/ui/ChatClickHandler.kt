/*
 * Handles a click in one of four ways, fixed by the mode given at construction. Mode 0 restarts
 * the conversation and hides the retry layout, but only while the device is connected. Mode 1
 * opens the options. Mode 2 steps back through saved reply positions, or scrolls to the bottom
 * when none are left. Any other mode sets up the insets listener once a layout manager exists.
 */
package app.chat.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import device.DeviceInfo
import views.ViewUtils
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.launch

class ChatClickHandler(private val mode: Int, private val fragment: ChatFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        when (mode) {
            0 -> {
                // With no connection nothing happens, so the retry layout stays visible.
                if (DeviceInfo.isConnected()) {
                    fragment.chat?.let { ChatFragment.startConversation(fragment, it) }
                    fragment.chatViewHolder.retryLayout.visibility = View.GONE
                }
            }
            1 -> fragment.showOptions(null)
            2 -> {
                // While the keyboard is open, the click only hides it and does not scroll.
                if (fragment.isKeyboardShown()) {
                    ViewUtils.hide(it)
                } else {
                    fragment.chatViewHolder.chatRecyclerView.stopScroll()
                    val history = fragment.draftState.value.messages
                    // Pops the newest entry, so each click goes back one saved position. Every
                    // stored item must be a ReplyEntry or the cast throws.
                    val entry = if (history.isNotEmpty()) history.removeAt(history.size - 1) as ReplyEntry else null
                    if (entry != null) {
                        val message = entry.message
                        val offset = entry.offset
                        LiveChatUtil.log("ChatRecyclerView: Scrolling to specific message id: " + message.id + " with offset: " + offset)
                        fragment.scrollToMessage(message, offset)
                    } else {
                        LiveChatUtil.log("ChatRecyclerView: Scrolling to bottom from fab")
                        val recyclerView = fragment.chatViewHolder.chatRecyclerView
                        // Targets position 0 with a null offset and no bottom alignment.
                        fragment.lifecycleScope.launch { runSmoothLandingScroll(recyclerView, 0, false, null, null, fragment) }
                    }
                }
            }
            else -> {
                if (fragment.layoutManager != null) {
                    fragment.setupInsetsListener()
                }
            }
        }
    }
}

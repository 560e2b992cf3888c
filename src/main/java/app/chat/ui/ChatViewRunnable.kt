/*
 * Runs one UI step on ChatFragment, picked by kind: scroll to the bottom and mark the form hidden,
 * focus the input and show the keyboard, refresh the floating button, or record the container's
 * measured width for ChatAdapter.
 */
package app.chat.ui

import chat.messages.info.ChatAdapter
import android.view.inputmethod.InputMethodManager
import com.zoho.livechat.android.utils.LiveChatUtil

class ChatViewRunnable(
    private val kind: Int,
    private val fragment: ChatFragment
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                LiveChatUtil.log("ChatRecyclerView: Scroll on post inside")
                fragment.scrollToBottom(true)
                fragment.isFormShown = false
            }

            1 -> {
                val holder = fragment.chatViewHolder
                holder.inputView.requestFocus()
                fragment.activity?.window?.setSoftInputMode(5)
                val manager = fragment.activity?.getSystemService("input_method") as? InputMethodManager
                manager?.showSoftInput(fragment.chatViewHolder.inputView, 0)
            }

            2 -> {
                fragment.updateFabVisibility()
            }

            3 -> {
                // The width goes into a field shared through ChatAdapter, so this must run after
                // layout, because measuredWidth is still 0 before the view is measured.
                ChatAdapter.containerWidth = fragment.chatViewHolder.containerView.measuredWidth
            }

            else -> {
                ChatAdapter.containerWidth = fragment.chatViewHolder.containerView.measuredWidth
                // Same as kind 3, then rebinds every row so the items pick up the new width.
                fragment.chatAdapter?.notifyDataSetChanged()
            }
        }
    }
}

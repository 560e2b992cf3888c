/*
 * Keeps the chat list pinned to the bottom when its measured height shrinks between layout passes,
 * as long as the fragment wants to scroll or the last item was fully visible. previousHeight is a
 * shared mutable holder, so its value carries over between calls.
 */
package app.chat.ui

import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlin.jvm.internal.Ref

class ScrollToBottomListener(
        val chatFragment: ChatFragment,
        val previousHeight: Ref.IntRef
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        chatFragment.run {
            val currentHeight = chatViewHolder.chatList.measuredHeight

            LiveChatUtil.log("ChatRecyclerView: previous height: ${previousHeight.element}, current height: $currentHeight, shouldScrollToBottom: $shouldScrollToBottom, isLastItemCompletelyVisible: $isLastItemCompletelyVisible")

            // Only a shrink triggers the scroll: 1800 to 1200 px scrolls, 1200 to 1800 px does
            // not. The first call compares against whatever value the caller put in
            // previousHeight.
            if ((shouldScrollToBottom || isLastItemCompletelyVisible) && currentHeight < previousHeight.element) {
                LiveChatUtil.log("ChatRecyclerView: scrolling to bottom")
                scrollToBottom(false)
            }

            // Updated on every layout change, whether or not a scroll happened.
            previousHeight.element = currentHeight
        }
    }
}

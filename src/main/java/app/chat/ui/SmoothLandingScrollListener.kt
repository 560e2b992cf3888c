/*
 * Brings the chat list to a target position. When the target is already visible, it smooth-scrolls
 * and attaches a landing listener. Otherwise it jumps part of the way and posts a ScrollRunnable
 * to continue. The listener ignores scroll events until the target lies between the first and last
 * visible positions. For position 0 with offset 0, the listener may then nudge the list so the
 * item's bottom meets the list's padded bottom. After that it invokes the callback and removes
 * itself, so each attached listener fires its callback at most once.
 */
@file:JvmName("ScrollToBottomCoroutine")

package app.chat.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import utils.IntUtils
import device.DeviceInfo as ScreenUtils
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlin.jvm.internal.Ref

class SmoothLandingScrollListener(
    private val targetPosition: Int,
    private val callback: (() -> Unit)?,
    private val fragment: ChatFragment,
    private val layoutManager: LinearLayoutManager,
    private val recyclerView: RecyclerView,
    private val offset: Int?,
    private val alignBottom: Boolean
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(view, dx, dy)
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        LiveChatUtil.log("doSmoothLandingScroll: onScrolled: FirstVisibleItemPosition: " + firstVisible + ", LastVisibleItemPosition: " + lastVisible + ", TargetPosition: " + targetPosition + ", offset: " + offset)
        // Keeps waiting while the target is still outside the visible range.
        if (firstVisible > targetPosition || targetPosition > lastVisible) return
        if (targetPosition == 0 && offset == 0) {
            val rv = fragment.chatViewHolder.chatRecyclerView
            val rvHeight = rv.height
            val itemView = fragment.layoutManager?.findViewByPosition(targetPosition)
            val itemHeight = IntUtils.valueOrZero(itemView?.height)
            // An item taller than the list can never fully show, so the callback fires without
            // alignment.
            val isPossibleToShowFullView = rvHeight >= itemHeight
            if (!isPossibleToShowFullView) {
                callback?.invoke()
                view.removeOnScrollListener(this)
                return
            }
            val rvBottom = rvHeight - rv.paddingBottom
            val tempTargetBottom = IntUtils.valueOrZero(itemView?.bottom)
            // Example: height 1000, bottom padding 40 and item bottom 900 give a remaining offset
            // of 60. Scrolling by -60 moves the item down to 960.
            val offsetRemaining = rvBottom - tempTargetBottom
            LiveChatUtil.log("doSmoothLandingScroll: onScrolled: RecyclerView bottom: " + rvBottom + ", Item bottom: " + tempTargetBottom + ", Offset remaining: " + offsetRemaining + ", IsPossibleToShowFullView: " + isPossibleToShowFullView + ", Item height: " + itemHeight + ", RecyclerView height: " + rvHeight)
            if (!alignBottom) {
                if (offsetRemaining != 0) {
                    // The listener stays attached, so the next scroll event recomputes the
                    // remaining offset until it reaches 0. With alignBottom the nudge is skipped.
                    recyclerView.smoothScrollBy(0, -offsetRemaining)
                    return
                }
            }
            callback?.invoke()
            view.removeOnScrollListener(this)
            return
        }
        // Any other target or offset finishes at the first event in which the target is visible.
        callback?.invoke()
        view.removeOnScrollListener(this)
    }
}

fun attachLandingListener(position: Int, onMessageReached: (() -> Unit)?, fragment: ChatFragment, layoutManager: LinearLayoutManager, recyclerView: RecyclerView, offset: Int?, alignBottom: Boolean) {
    // Logs a stack trace of the caller each time a listener is attached.
    LiveChatUtil.log("doSmoothLandingScroll: Invoking onMessageReached callback " + android.util.Log.getStackTraceString(Throwable()))
    recyclerView.addOnScrollListener(SmoothLandingScrollListener(position, onMessageReached, fragment, layoutManager, recyclerView, offset, alignBottom))
}

fun runSmoothLandingScroll(recyclerView: RecyclerView, position: Int, alignBottom: Boolean, offset: Int?, onMessageReached: (() -> Unit)?, fragment: ChatFragment) {
    // Throws IllegalStateException unless the layout manager is a LinearLayoutManager.
    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        ?: throw IllegalStateException("Need to be used with a LinearLayoutManager or subclass of it")
    // The scroll distance is half the display height. For example, a 2000-pixel display gives
    // 1000, so the jump is 500 pixels, made upwards when alignBottom is set.
    val scrollDistance = (ScreenUtils.getDisplaySize().y * 0.5).toInt()
    val firstVisible = Ref.IntRef()
    firstVisible.element = layoutManager.findFirstVisibleItemPosition()
    val lastVisible = Ref.IntRef()
    lastVisible.element = layoutManager.findLastVisibleItemPosition()
    if (firstVisible.element <= position && position <= lastVisible.element) {
        recyclerView.smoothScrollToPosition(position)
        attachLandingListener(position, onMessageReached, fragment, layoutManager, recyclerView, offset, alignBottom)
    } else {
        // Target is off screen: move half of the scroll distance towards it and continue after layout
        recyclerView.scrollBy(0, (if (alignBottom) -scrollDistance else scrollDistance) / 2)
        // The visible range is handed over as mutable IntRef holders, not as plain ints.
        recyclerView.post(ScrollRunnable(firstVisible, layoutManager, lastVisible, position, recyclerView, alignBottom, scrollDistance, offset, onMessageReached, fragment))
    }
}

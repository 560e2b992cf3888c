/*
 * Drives a container's height from a ValueAnimator, one update per animation frame, and can keep
 * the chat scrolled to the bottom while the height changes.
 */
package app.chat.ui

import android.animation.ValueAnimator
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import app.task2.SdkUtils
import chatview.ChatViewHolder

internal class HeightAnimationListener(
    private val container: ConstraintLayout,
    private val shouldScroll: Boolean,
    private val chatFragment: ChatFragment,
    private val targetHeight: Int,
    private val viewHolder: ChatViewHolder
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // animatedValue is cast to Int, so the animator must produce Int values, as
        // ValueAnimator.ofInt does.
        val newHeight = animation.animatedValue as Int

        container.updateLayoutParams<ViewGroup.LayoutParams> {
            height = newHeight
        }

        if (shouldScroll) {
            chatFragment.scrollToBottom(false)
        }

        val params = chatFragment.chatViewHolder.bubbleView.layoutParams as ConstraintLayout.LayoutParams

        // While the bubble's percent height is 0 and the container's measured height differs from
        // targetHeight, the percent is set to 0.1 and the edit bar is hidden. measuredHeight
        // reflects the last measure pass, not the height just assigned.
        if (params.matchConstraintPercentHeight == 0f && targetHeight != container.measuredHeight) {
            chatFragment.setChatHeightPercent(0.1F)
            SdkUtils.hideView(viewHolder.editBar)
        }
    }
}

/*
 * Drives a row highlight: each animation frame's color goes to the view only while the holder
 * still shows the row it was built for.
 */
package app.chat.card

import android.animation.ValueAnimator
import android.view.View
import com.simpfy.R
import theme.getColorAttribute

class BackgroundColorUpdater(val position: Int, val layout: View, val message1: BaseMessageHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val message = message1
        val layout = layout
        // After the holder is rebound to another position, each frame resets the view to the theme
        // background instead of the animated color.
        val isCurrentPosition = message.bindingAdapterPosition == position
        val backgroundColor =
            if (isCurrentPosition) animation.animatedValue as Int else message.context.getColorAttribute(
                R.attr.siq_backgroundcolor, -1F
            )
        layout.setBackgroundColor(backgroundColor)
    }
}

/*
 * Sets up the load-more row entirely in its constructor. Two side lines fade from transparent to
 * the theme's line colour on either side of the centre. The centre background gets a rounded
 * accent-coloured shape. Taps on the text go to a ChatClickListener built with this holder, the
 * fragment and the code 3. message starts as null. The loader is only looked up here, and nothing
 * in this class changes its visibility.
 */
package app.chat.card

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatClickListener
import app.chat.ui.ChatFragment
import app.task2.SdkUtils
import colors.AlphaUtils
import com.simpfy.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import dimens.DimenUtils
import theme.ThemeUtils

/**
 * "Load more messages" row with gradient side lines, a rounded button and a loader.
 */
class LoadMoreViewHolder(rootView: View, listener: ChatFragment) : RecyclerView.ViewHolder(rootView) {

    val rootView: View
    var message: Message? = null

    val loadMoreText: View
    val loader: ProgressBar

    init {
        this.rootView = rootView
        val leftLine = rootView.findViewById<View>(R.id.left_line)
        val rightLine = rootView.findViewById<View>(R.id.right_line)
        val background = rootView.findViewById<View>(R.id.load_more_background)
        this.loadMoreText = rootView.findViewById(R.id.text_load_more)
        this.loader = rootView.findViewById(R.id.loader)

        val lineColor = ThemeUtils.resolveAttrColor(rootView.context, R.attr.siq_load_more_message_side_lines_color, -1f)
        // This is the same colour with alpha 0, so each gradient fades from invisible to the full
        // line colour.
        val transparentColor = AlphaUtils.setAlpha(lineColor, 0)
        // The left line runs from transparent to the colour and the right line runs the other way,
        // so both are strongest next to the centre background.
        leftLine.setBackground(
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(transparentColor, lineColor)
            )
        )
        rightLine.setBackground(
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(lineColor, transparentColor)
            )
        )

        val accentColor = ThemeUtils.resolveAttrColor(rootView.context, R.attr.colorAccent, -1f)
        // The sizes are converted from dp to pixels; the 1.5 dp stroke value is a float and is
        // truncated to whole pixels by toInt.
        SdkUtils.run { background.setRoundedBackground(DimenUtils.dpToPx(8), 0, DimenUtils.dpFloatToPx(1.5f).toInt(), accentColor, false) }
        // Only the text view is clickable, not the whole row.
        loadMoreText.setOnClickListener(ChatClickListener(this, listener, 3))
    }
}

package chat.messages.info

import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.widget.TextView
import com.simpfy.R
import kotlin.jvm.internal.Ref

/** Trims a long message to a few lines with a read-more link, and gives it back whole with a read-less link. */
object Task {
    /** Lines a collapsed message shows. */
    const val COLLAPSED_LINES = 6

    /** The lines to show and the width the text is laid out at. */
    class TrimInfo(@JvmField val maxLines: Int, @JvmField val width: Int)

    @JvmStatic
    fun getTrimInfo(view: TextView, expanded: Boolean): TrimInfo {
        var width = view.width - view.compoundPaddingLeft - view.compoundPaddingRight
        if (width <= 0) width = view.resources.displayMetrics.widthPixels - view.compoundPaddingLeft - view.compoundPaddingRight
        return TrimInfo(if (expanded) Int.MAX_VALUE else COLLAPSED_LINES, width.coerceAtLeast(1))
    }

    /**
     * The text to show, ending with the toggle label whose offset goes to [start]; null when the
     * text fits in the collapsed lines (nothing to toggle). An expanded text gets the read-less
     * label only when [withLessLabel] is set.
     */
    @JvmStatic
    fun buildTrimmedText(
        view: TextView,
        start: Ref.IntRef,
        text: SpannableStringBuilder,
        expanded: Boolean,
        info: TrimInfo,
        withLessLabel: Boolean
    ): SpannableStringBuilder? {
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, view.paint, info.width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setIncludePad(view.includeFontPadding)
            .build()
        if (layout.lineCount <= COLLAPSED_LINES) return null
        val context = view.context
        if (expanded) {
            if (!withLessLabel) {
                start.element = text.length
                return text
            }
            text.append(' ')
            start.element = text.length
            return text.append(context.getString(R.string.livechat_messages_readless))
        }
        val label = context.getString(R.string.livechat_messages_readmore)
        // Room for the ellipsis and the label on the last shown line.
        var end = layout.getLineEnd(info.maxLines - 1) - label.length - 4
        end = end.coerceAtLeast(layout.getLineStart(info.maxLines - 1))
        while (end > 0 && text[end - 1].isWhitespace()) end--
        val trimmed = SpannableStringBuilder(text, 0, end).append("… ")
        start.element = trimmed.length
        return trimmed.append(label)
    }
}

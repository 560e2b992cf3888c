/*
 * A clickable span that flips an expandable text between MORE and LESS. When the state is MORE it
 * calls ExpandUpdater with true, and otherwise with false. It draws in the theme's message link
 * colour with no underline.
 */
package chat.messages.info

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.simpfy.R
import util.ReadMoreState
import theme.ColorUtils as ThemeUtil

class ExpandableSpan(
    private val textView: TextView,
    private var state: ReadMoreState,
    private val callback: ExpandUpdater
) : ClickableSpan() {
    override fun onClick(view: View) {
        if (state == ReadMoreState.MORE) {
            callback.invoke(true)
            // The state flips only after the callback returns, so an exception in the callback
            // leaves it unchanged.
            state = ReadMoreState.LESS
        } else {
            callback.invoke(false)
            state = ReadMoreState.MORE
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ThemeUtil.getAttrColor(textView.context, R.attr.siq_chat_message_linkcolor)
        ds.isUnderlineText = false
    }
}

/*
 * A clickable text span that opens its url and draws the link underlined in the accent color of
 * the fragment's context.
 */
package app.chat.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil
import theme.ColorUtils

class LinkSpan(private val url: String, private val fragment: ChatFragment) : ClickableSpan() {
    override fun onClick(textView: View) {
        LiveChatUtil.openUrl(url)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        // A detached fragment has no context, so a fixed color constant is used instead.
        if (fragment.context != null) textPaint.color = ColorUtils.getAccentColor(fragment.context)
        else textPaint.color = -0x1000000
        textPaint.isUnderlineText = true
    }

}

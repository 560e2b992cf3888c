/*
 * Opens its url through LiveChatUtil when tapped and draws it underlined in the fragment's accent
 * colour.
 */
package app.chat.ui

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import theme.ColorUtils
import com.zoho.livechat.android.utils.LiveChatUtil

class UrlSpan(
    val url: String,
    val host: ChatFragment,
) : ClickableSpan() {
    override fun onClick(textView: View) {
        LiveChatUtil.openUrl(url)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        // A detached fragment has no context, so the link is drawn black.
        host.context?.let { textPaint.color = ColorUtils.getAccentColor(it) } ?: run { textPaint.color = Color.BLACK }
        textPaint.isUnderlineText = true
    }
}

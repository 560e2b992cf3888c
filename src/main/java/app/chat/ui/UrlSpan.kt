package app.chat.ui

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.theme.ThemeUtil
import com.zoho.livechat.android.utils.LiveChatUtil

class UrlSpan(
    val url: String,
    val host: ChatFragment2,
) : ClickableSpan() {
    override fun onClick(textView: View) {
        LiveChatUtil.openUrl(url)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        // The accent colour needs a context; without one, as when the fragment is detached, links
        // draw black.
        host.context?.let { textPaint.color = ThemeUtil.accent(it) } ?: run { textPaint.color = Color.BLACK }
        textPaint.isUnderlineText = true
    }
}

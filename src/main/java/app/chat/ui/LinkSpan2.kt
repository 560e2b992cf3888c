/*
 * A clickable span that opens its URL through LiveChatUtil when tapped and draws as underlined
 * text in the theme color.
 */
package app.chat.ui

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil
import theme.ColorUtils

class LinkSpan2(
    private val url: String,
    private val chatFragment: ChatFragment
) : ClickableSpan() {
    override fun onClick(textView: View) {
        LiveChatUtil.openUrl(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        val color = chatFragment.context?.let {
            ColorUtils.getThemeColor(it)
        } ?: Color.BLACK
        ds.color = color
        ds.isUnderlineText = true
    }
}

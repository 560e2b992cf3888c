package formatting

import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.util.concurrent.ConcurrentHashMap

/**
 * Turns chat text with its light markup (*bold*, _italic_, ~strike~) into styled text. Formatted
 * texts are kept under their key so a list that rebinds a row does not parse it again.
 */
class MessageFormatter private constructor() {
    private val cache = ConcurrentHashMap<String, CharSequence>()

    /** The styled form of a text; null when there is no text. */
    fun format(text: Message.KeyedText?): Spannable? {
        val raw = text?.text ?: return null
        val key = text.key
        val styled = if (key != null) cache.getOrPut(key) { parse(raw) } else parse(raw)
        return SpannableStringBuilder(styled)
    }

    /** Styles a plain string; with unescape set, HTML entities are decoded first. */
    fun format(text: String?, mentions: Any?, unescape: Boolean): CharSequence {
        if (text == null) return ""
        val source = if (unescape) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString() else text
        return parse(source)
    }

    fun formatText(text: String?, mentions: Any?, unescape: Boolean): CharSequence = format(text, mentions, unescape)

    private fun parse(text: String): CharSequence {
        val out = SpannableStringBuilder()
        var i = 0
        while (i < text.length) {
            val c = text[i]
            val style = markers[c]
            if (style != null && (i == 0 || !text[i - 1].isLetterOrDigit())) {
                val end = text.indexOf(c, i + 1)
                if (end > i + 1 && !text[i + 1].isWhitespace() && !text[end - 1].isWhitespace()) {
                    val start = out.length
                    out.append(text, i + 1, end)
                    out.setSpan(style(), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    i = end + 1
                    continue
                }
            }
            out.append(c)
            i++
        }
        return out
    }

    companion object {
        private val markers: Map<Char, () -> Any> = mapOf(
            '*' to { StyleSpan(Typeface.BOLD) },
            '_' to { StyleSpan(Typeface.ITALIC) },
            '~' to { StrikethroughSpan() }
        )

        @Volatile
        private var instance: MessageFormatter? = null

        @JvmStatic
        fun getInstance(): MessageFormatter =
            instance ?: synchronized(this) { instance ?: MessageFormatter().also { instance = it } }

        /** Shows a message's text, styled, in a row's text view. */
        @JvmStatic
        fun applyText(view: TextView, text: String?, message: Message, isOperator: Boolean, trim: Boolean) {
            view.text = getInstance().format(text, null, true)
        }
    }
}

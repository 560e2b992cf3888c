package helpers

import android.text.Html

/** Small value helpers for names and flags. */
object IntUtils {
    /** An operator or visitor name as shown in a line: HTML entities decoded, spaces trimmed. */
    @JvmStatic
    fun formatName(name: String): String = Html.fromHtml(name, Html.FROM_HTML_MODE_LEGACY).toString().trim()

    @JvmStatic
    fun isTrue(value: Boolean?): Boolean = value == true
}

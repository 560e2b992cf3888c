package helpers

import android.text.Html

/** Small value helpers for names and flags. */
object IntUtils {
    /** An operator or visitor name as shown in a line: HTML entities decoded, spaces trimmed. */
    @JvmStatic
    fun formatName(name: String): String = Html.fromHtml(name, Html.FROM_HTML_MODE_LEGACY).toString().trim()

    /** Numeric text as a Long; anything else gives 0. */
    @JvmStatic
    fun parseLong(value: String?): Long = value?.trim()?.toLongOrNull() ?: value?.trim()?.toDoubleOrNull()?.toLong() ?: 0L

    /** A number or numeric text as an Int; anything else gives 0. */
    @JvmStatic
    fun parseInt(value: Any?): Int = when (value) {
        is Number -> value.toInt()
        else -> parseLong(value?.toString()).toInt()
    }

    @JvmStatic
    fun isTrue(value: Boolean?): Boolean = value == true
}

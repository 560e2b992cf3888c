package pc

import com.zoho.livechat.android.utils.LiveChatUtil

/** Message text as a notification shows it: entities decoded, markup dropped, one line. */
object MessageTextUtils {
    @JvmStatic
    fun toDisplayText(text: String?): String =
        LiveChatUtil.unescapeHtml(text.orEmpty().replace(Regex("<[^>]+>"), "")).replace(Regex("\\s+"), " ").trim()
}

package dimens

import android.content.res.Resources
import android.util.TypedValue

/** Density-independent sizes in pixels. */
object DimenUtils {
    @JvmStatic
    fun dpFloatToPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

    @JvmStatic
    fun dpToPx(dp: Float): Int = Math.round(dpFloatToPx(dp))

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    /** Opens a link of the chat (a card's "self" link) in the app that handles it. */
    @JvmStatic
    fun openUrl(context: android.content.Context, url: String?) {
        if (url.isNullOrBlank()) return
        com.zoho.livechat.android.utils.LiveChatUtil.handleUri(context, if (url.startsWith("http")) url else "https://" + url.trim())
    }

    @JvmStatic
    fun getDimenPx(dp: Int): Float = dpFloatToPx(dp.toFloat())
}

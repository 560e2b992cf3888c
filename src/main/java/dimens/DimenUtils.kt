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

    @JvmStatic
    fun getDimenPx(dp: Int): Float = dpFloatToPx(dp.toFloat())
}

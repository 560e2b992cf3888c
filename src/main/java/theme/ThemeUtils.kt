package theme

import android.content.Context
import android.util.TypedValue

/** Values of the current theme's attributes. */
object ThemeUtils {
    /** The attribute's colour, its alpha set to the fraction (a negative fraction keeps it). */
    @JvmStatic
    fun resolveAttrColor(context: Context?, attr: Int, alpha: Float): Int = ColorUtils.getAttributeColor(context, attr, alpha)

    /** The resource an attribute of the context's theme points at, or 0 when it is not set. */
    @JvmStatic
    fun getResourceId(context: Context?, attr: Int): Int {
        val value = TypedValue()
        if (context == null || !context.theme.resolveAttribute(attr, value, true)) return 0
        return value.resourceId
    }
}

package colors

import android.graphics.Color

/** Colours with another alpha. */
object AlphaUtils {
    /** The colour with its alpha set to the given value (0 transparent, 255 opaque). */
    @JvmStatic
    fun setAlpha(color: Int, alpha: Int): Int = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
}

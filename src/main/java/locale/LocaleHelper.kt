package locale

import android.text.TextUtils
import android.view.View
import java.util.Locale

/** The layout direction of the current locale. */
object LocaleHelper {
    @JvmStatic
    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}

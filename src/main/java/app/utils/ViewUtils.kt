package app.utils

import android.view.View

/** Small view helpers. */
object ViewUtils {
    /** Hides the view (GONE); null is ignored. */
    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }
}

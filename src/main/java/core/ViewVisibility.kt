package core

import android.view.View

/** Shows or hides a view that may be absent. */
object ViewVisibility {
    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }
}

package text

import androidx.appcompat.widget.Toolbar

object TextCodec {
    /** Shows text under the toolbar's title. */
    @JvmStatic
    fun setSubtitle(toolbar: Toolbar, text: String?) {
        toolbar.subtitle = text
    }
}

package text

import androidx.appcompat.widget.Toolbar

object TextCodec {
    /** Shows text under the toolbar's title. */
    @JvmStatic
    fun setSubtitle(toolbar: Toolbar, text: String?) {
        toolbar.subtitle = text
    }

    /** The toolbar's title and subtitle take the chat's fonts (title medium, subtitle regular). */
    @JvmStatic
    fun applyTo(toolbar: Toolbar) {
        for (i in 0 until toolbar.childCount) {
            val child = toolbar.getChildAt(i) as? android.widget.TextView ?: continue
            child.typeface = if (child.text?.toString() == toolbar.title?.toString()) device.DeviceInfo.fonts().mediumFont else device.DeviceInfo.fonts().regularFont
        }
    }
}

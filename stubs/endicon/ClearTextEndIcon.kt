// Stands in for the Material text field's clear-text end icon (a package-private class of the
// library), whose focus listener FocusChangeListener.kt holds: u() tells whether the icon should
// show, t(visible) shows or hides it.
package endicon

import android.view.View
import android.widget.EditText

class ClearTextEndIcon(private val editText: EditText, private val icon: View) {
    fun t(visible: Boolean) {
        icon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun u(): Boolean = editText.hasFocus() && editText.text.isNotEmpty()
}

// Stands in for the Material exposed-dropdown end icon (a package-private class of the library),
// whose focus listener FocusChangeListener.kt holds: l is the field's focus, m whether the popup is
// to be rebuilt, q() shows the focus on the icon, t(checked) turns the icon's arrow.
package endicon

import android.view.View

class DropdownEndIcon(private val icon: View) {
    var l = false
    var m = false

    fun q() {
        icon.isActivated = l
    }

    fun t(checked: Boolean) {
        icon.isSelected = checked
    }
}

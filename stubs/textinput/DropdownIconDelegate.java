package textinput;

import android.widget.AutoCompleteTextView;

/**
 * Stands in for Material's dropdown-menu end icon of a text field (package-private in the
 * library): a tap opens the field's suggestion list, or closes it when open.
 */
public class DropdownIconDelegate {
    public final AutoCompleteTextView field;

    public DropdownIconDelegate(AutoCompleteTextView field) {
        this.field = field;
    }

    public void toggleDropdown() {
        if (field.isPopupShowing()) {
            field.dismissDropDown();
        } else {
            field.showDropDown();
        }
    }
}

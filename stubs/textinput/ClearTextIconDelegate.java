package textinput;

import android.view.View;
import android.widget.EditText;

/**
 * Stands in for Material's clear-text end icon of a text field (package-private in the library):
 * the icon shows only while the field holds text.
 */
public class ClearTextIconDelegate {
    public final EditText editText;
    public final View icon;

    public ClearTextIconDelegate(EditText editText, View icon) {
        this.editText = editText;
        this.icon = icon;
    }

    public void refreshIconState() {
        icon.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }
}

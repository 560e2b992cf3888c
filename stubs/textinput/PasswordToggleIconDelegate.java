package textinput;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Stands in for Material's password-toggle end icon of a text field (package-private in the
 * library): the icon is checked while the password shows as plain text.
 */
public class PasswordToggleIconDelegate {
    public final EditText editText;
    public final CompoundButton icon;

    public PasswordToggleIconDelegate(EditText editText, CompoundButton icon) {
        this.editText = editText;
        this.icon = icon;
    }

    public void refreshIconState() {
        icon.setChecked(!(editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}

/*
 * Handles PasswordInputCard's submit button using the field's current text.
 */
package app.chat.card;

import android.view.View;
import android.widget.EditText;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

/**
 * Sends a masked placeholder together with the typed password, or shows the password error when
 * the field is empty.
 */
public final class PasswordSubmitListener implements View.OnClickListener {
    public final PasswordInputCard owner;

    public PasswordSubmitListener(PasswordInputCard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EditText editText = owner.passwordInput;
        // An empty field shows the fixed password error; unlike the name card, no card-specific
        // error text is used.
        if (editText == null || editText.getText() == null || owner.passwordInput.getText().length() <= 0) {
            owner.errorView.setVisibility(View.VISIBLE);
            owner.errorView.setText(R.string.livechat_widgets_input_password_error);
            return;
        }
        // The chat shows eight asterisks while the real password travels as the value argument.
        // The shared state is cleared only when the send reports success, so after a failed send
        // the typed text is still there for the next bind.
        boolean sent = owner.chatActions.sendRespondedMessage("********", Message.Type.WidgetInputName, owner.passwordInput.getText().toString(), null);
        if (sent) {
            owner.inputState.inputValues = null;
        }
    }
}

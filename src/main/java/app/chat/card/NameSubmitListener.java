/*
 * Handles NameInputCard's submit button, reading the name from the shared input state rather than
 * from the field itself.
 */
package app.chat.card;

import android.view.View;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.List;

/**
 * Sends the typed name, or shows the input card's error (or the default name error) when the
 * field is blank.
 */
public final class NameSubmitListener implements View.OnClickListener {
    public final NameInputCard owner;
    public final Message message;

    public NameSubmitListener(NameInputCard owner, Message message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // A missing map or key counts as blank, and so does text made only of spaces.
        String string = owner.inputState.inputValues != null ? owner.inputState.inputValues.get("value") : null;
        if (string == null || string.trim().length() <= 0) {
            owner.errorView.setVisibility(View.VISIBLE);
            // The input card is not null-checked here, because NameInputCard attaches this
            // listener only when the meta has one.
            List<String> errors = message.getMeta().getInputCard().getError();
            if (errors != null && errors.size() > 0) {
                owner.errorView.setText(String.valueOf(errors.get(0)));
                return;
            }
            owner.errorView.setText(R.string.livechat_messages_prechatform_traditional_name_error);
            return;
        }
        // The trimmed name goes as both the shown text and the value. The shared state is cleared
        // afterwards whatever sendRespondedMessage returns.
        owner.chatActions.sendRespondedMessage(string.trim(), Message.Type.WidgetInputName, string.trim(), null);
        owner.inputState.inputValues = null;
    }
}

package app.chat.card;

import android.util.Patterns;
import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

/**
 * The email card's submit: a blank or malformed address shows the card's error line; a valid one
 * is sent as the visitor's answer and the typed text is forgotten.
 */
public final class ErrorHandlerHolder implements View.OnClickListener {
    public final EmailInputCard owner;
    public final Message message;

    public ErrorHandlerHolder(EmailInputCard owner, Message message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        String email = owner.inputState.inputValues != null ? owner.inputState.inputValues.get("value") : null;
        if (email == null || email.trim().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            owner.showError(true, message.getMeta());
            return;
        }
        if (owner.chatActions.sendRespondedMessage(email.trim(), Message.Type.WidgetInputEmail, email.trim(), null)) {
            owner.inputState.inputValues = null;
        }
    }
}

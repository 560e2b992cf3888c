/*
 * Handles the phone card's submit button, reading the number and country code from the shared
 * input state under "value" and "ccode".
 */
package app.chat.card;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.regex.Pattern;

/**
 * Sends the country code and number when together they form a valid phone number, else shows
 * the phone error.
 */
public final class TelephoneSubmitListener implements View.OnClickListener {
    public final PhoneCardHolder owner;
    public final Message message;

    public TelephoneSubmitListener(PhoneCardHolder owner, Message message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        String string = null;
        String code = null;

        if (owner.inputState.inputValues != null) {
            string = owner.inputState.inputValues.get("value");
            code = owner.inputState.inputValues.get("ccode");
        }

        // Code and number are joined without a space, and the whole string must match. For
        // example, "+1" and "5551234567" give "+15551234567", which matches. A blank number or a
        // missing code fails before the pattern is tried.
        if (string == null || string.trim().length() <= 0 || code == null || !Pattern.compile("((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))").matcher(code.trim() + string.trim()).matches()) {
            owner.showPhoneError(true, message.getMeta());
            return;
        }

        // The sent text puts a space between the two parts, here "+1 5551234567", and the state is
        // cleared only when sending succeeds.
        String value = code.trim() + " " + string.trim();
        boolean sent = owner.actionHandler.sendRespondedMessage(value, Message.Type.WidgetInputTelephone, value, null);
        if (sent) {
            owner.inputState.inputValues = null;
        }
    }
}

/*
 * Sends the URL typed into a UrlCardHolder's input card. It reads the "value" entry that the
 * holder's watcher keeps in the shared ChatAdapter map and checks it against Android's web-URL
 * pattern. It then either shows the card's error or sends the trimmed text as a WidgetInputEmail
 * reply.
 */
package app.chat.card;

import android.util.Patterns;
import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Hashtable;

public final class EmailSendClickListener implements View.OnClickListener {
    public final UrlCardHolder card;
    public final Message message;

    public EmailSendClickListener(UrlCardHolder card, Message message) {
        this.card = card;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        UrlCardHolder card = this.card;
        Hashtable<String, String> value = card.inputState.inputValues;

        String email = null;
        if (value != null) {
            email = value.get("value");
        }

        if (email == null || email.trim().length() <= 0 || !Patterns.WEB_URL.matcher(email).matches()) {
            card.showUrlError(true, this.message.getMeta());
        } else {
            if (card.actionHandler.sendRespondedMessage(email.trim(), Message.Type.WidgetInputEmail, email.trim(), null)) {
                // The draft is cleared only when the send reports success, so a failed send keeps
                // the typed text for the next bind.
                card.inputState.inputValues = null;
            }
        }
    }
}

/*
 * Binds an operator chat message that asks for an email address. bindMessage tints the bubble,
 * renders the message text and shows the display-card image when there is one. It reveals the
 * input area only for the last message of a chat in status 2, 6 or 5 that carries an input card.
 * The typed value lives in inputState.inputValues under the key "value": onTextChanged replaces it
 * on every edit, and bindMessage reads it back so a rebound row keeps its text. showError decides
 * whether the error line is visible and which message it carries.
 */
package app.chat.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.ui.ChatFragment;
import app.mapview.lifecycle.ClickHandler;

import chat.messages.info.ChatAdapter;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import views.ViewUtils;

import device.DeviceInfo;

import images.ImageLoader;

import listener.ChatInputListener;

import java.util.Hashtable;
import java.util.List;

/**
 * An operator email-input card: a display image, the prompt text, an email field with an error
 * line and a submit button. Typed text is kept in the shared input state; a non-empty value that
 * is not a valid email address shows the error line.
 */
public final class EmailInputCard extends BaseMessageHolder implements TextWatcher {

    /**
     * Bubble container, tinted with the operator background colour on each bind.
     */
    public ConstraintLayout typeLayout;
    public RelativeLayout submitButton;
    public ImageView imageView;
    public LinearLayout inputParent;
    public EditText inputField;
    public TextView errorView;
    public TextView timeView;

    public ChatFragment chatActions;
    /**
     * Holds the typed value between binds; this card only ever swaps in a new map and never edits
     * one in place.
     */
    public ChatAdapter inputState;

    public EmailInputCard(View v, ChatInputListener l) {
        super(v, l);
    }

    @Override
    public void bindMessage(SalesIQChat chat, final Message message) {
        super.bindMessage(chat, message);

        setBubbleColor(typeLayout, R.attr.siq_chat_message_backgroundcolor_operator);
        ChatAdapter.bindText(
                getMessageView(),
                message.getContent(),
                message,
                isGrouped(),
                !message.isLastMessage()
        );
        // Stays true only when neither the image nor the input area is shown, and is handed to
        // bindTime together with the time view.
        boolean timeGone = true;

        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && ViewUtils.getCardImage(message) != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(imageView, message.getMeta().getDisplayCard().getImage(), 12F);
            timeGone = false;
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The click listener is set even when the image is hidden.
        imageView.setOnClickListener(new ClickHandler(this, message, 7));

        // Chat status 2, 6 or 5: the input card stays editable.
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5) && message.getMeta() != null && message.getMeta().getInputCard() != null) {
            inputParent.setVisibility(View.VISIBLE);

            String hint = message.getMeta().getInputCard().getPlaceholder();
            inputField.setHint(hint);
            // Text saved from earlier typing wins over the card's preset value, so scrolling a row
            // away and back does not reset what the user typed.
            String savedInput = inputState.inputValues != null ? inputState.inputValues.get("value") : null;
            if (savedInput != null && !savedInput.isEmpty()) {
                inputField.setText(savedInput);
                // Puts the cursor at the end of the restored text.
                inputField.setSelection(inputField.getText().toString().length());
            } else {
                if (message.getMeta().getInputCard().getValue() != null) {
                    // The preset value is also copied into the shared state, so a reader of
                    // inputState sees it even if the field is never edited. Hashtable rejects null
                    // values, which the check above rules out.
                    Hashtable<String, String> values = new Hashtable<>();
                    values.put("value", message.getMeta().getInputCard().getValue());
                    inputState.inputValues = values;

                    inputField.setText(message.getMeta().getInputCard().getValue());
                    inputField.setSelection(inputField.getText().toString().length());
                } else {
                    // Neither source has text, so clear anything left over from the message this
                    // view showed before.
                    inputField.setText(null);
                }
            }

            String text = inputField.getText().toString().trim();
            showError(text.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(text).matches(), message.getMeta());

            requestInputFocus(inputField);
            applyStroke(submitButton, DeviceInfo.toPx(3F), R.attr.colorAccent);
            submitButton.setOnClickListener(new ErrorHandlerHolder(this, message));
            timeGone = false;
        } else {
            inputParent.setVisibility(View.GONE);
        }

        bindTime(message, timeGone, timeView);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke stores the whole current text as a fresh one-entry map, which discards
        // any other keys the previous map held.
        Hashtable<String, String> values = new Hashtable<>();
        values.put("value", s.toString());
        inputState.inputValues = values;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit hides the error until showError is called again.
        errorView.setVisibility(View.GONE);
    }

    /**
     * The caller computes visible, and meta is dereferenced only when visible is true. The text is
     * set only when the meta has an input card: its first error message is preferred, with the
     * default email error string as the fallback.
     */
    public void showError(boolean visible, Message.Meta meta) {
        if (visible) {
            errorView.setVisibility(View.VISIBLE);
            if (meta.getInputCard() != null) {
                List<String> errors = meta.getInputCard().getError();
                if (errors != null && errors.size() > 0) {
                    errorView.setText(errors.get(0));
                } else {
                    errorView.setText(R.string.livechat_messages_prechatform_traditional_email_error);
                }
            }
        } else {
            errorView.setVisibility(View.GONE);
        }
    }
}

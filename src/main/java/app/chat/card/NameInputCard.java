/*
 * Binds an operator message that asks for a name, following the email card's steps but without
 * validating during bind. The image is shown when the display card has one. The input area appears
 * only for the last message of a chat in status 2, 6 or 5 that carries an input card.
 * onTextChanged stores typed text under "value" in inputState.inputValues; bindMessage restores it
 * or seeds it from the card's preset value, and NameSubmitListener later reads it from there to
 * send.
 */
package app.chat.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * A name-input card: a display image, the prompt text, a name field with an error line and a
 * submit button handled by {@link NameSubmitListener}. Typed text is kept in the shared input
 * state.
 */
public final class NameInputCard extends BaseMessageHolder implements TextWatcher {
    /**
     * Shown by NameSubmitListener on a blank submit, and hidden again on the next edit or bind.
     */
    public TextView errorView;
    public EditText inputField;
    public ImageView imageView;
    public LinearLayout inputParent;
    public RelativeLayout submitButton;
    public TextView timeView;
    public ChatFragment chatActions;
    /**
     * Carries the typed value between binds and into NameSubmitListener.
     */
    public ChatAdapter inputState;

    public NameInputCard(View v, ChatInputListener l) {
        super(v, l);
    }

    @Override
    public void bindMessage(SalesIQChat chat, final Message message) {
        super.bindMessage(chat, message);

        ChatAdapter.bindText(
                getMessageView(),
                message.getContent(),
                message,
                isGrouped(),
                !message.isLastMessage()
        );

        // Remains true only if neither the image nor the input area ends up visible.
        boolean timeGone = true;
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && ViewUtils.getCardImage(message) != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(imageView, message.getMeta().getDisplayCard().getImage(), 10F);
            timeGone = false;
        } else {
            imageView.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(new ClickHandler(this, message, 8));

        // Chat status 2, 6 or 5: the input card stays editable.
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5) && message.getMeta() != null && message.getMeta().getInputCard() != null) {
            inputParent.setVisibility(View.VISIBLE);

            String hint = message.getMeta().getInputCard().getPlaceholder();
            inputField.setHint(hint);
            // Each bind starts with the error hidden, so a rebound row does not keep an error from
            // an earlier submit.
            errorView.setVisibility(View.GONE);

            // Saved typing takes precedence over the card's preset value.
            String savedInput = inputState.inputValues != null ? inputState.inputValues.get("value") : null;
            if (savedInput != null && savedInput.length() > 0) {
                inputField.setText(savedInput);
                inputField.setSelection(inputField.getText().toString().length());
            } else {
                if (message.getMeta().getInputCard().getValue() != null) {
                    // Seeding the shared state lets a submit with an untouched field still send
                    // the preset value.
                    Hashtable<String, String> values = new Hashtable<>();
                    values.put("value", message.getMeta().getInputCard().getValue());
                    inputState.inputValues = values;

                    inputField.setText(message.getMeta().getInputCard().getValue());
                    inputField.setSelection(inputField.getText().toString().length());
                } else {
                    // Clears text left over from the message this recycled view showed before.
                    inputField.setText(null);
                }
            }

            requestInputFocus(inputField);
            applyStroke(submitButton, DeviceInfo.toPx(3F), R.attr.colorAccent);
            // The listener captures this message, whose input card supplies the error texts.
            submitButton.setOnClickListener(new NameSubmitListener(this, message));
            timeGone = false;
        } else {
            inputParent.setVisibility(View.GONE);
        }

        bindTime(message, timeGone, timeView);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Replaces the map rather than updating it, so only the "value" key survives.
        Hashtable<String, String> values = new Hashtable<>();
        values.put("value", s.toString());
        inputState.inputValues = values;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit hides the error left by a failed submit.
        errorView.setVisibility(View.GONE);
    }
}

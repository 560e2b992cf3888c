/*
 * Binds an operator message that asks for a password. The constructor looks up and styles every
 * view once, tinting the field, the submit button and the visibility icon from theme attributes.
 * After that, bindMessage only sets visibility, text and listeners for each message. The input
 * area and the submit button are shown only for the last message of a chat in status 2, 6 or 5
 * that has an input card. onTextChanged keeps typed text under "value" in inputState.inputValues
 * and bind restores it, while PasswordSubmitListener reads the field directly when sending.
 */
package app.chat.card;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.ui.ChatFragment;
import app.mapview.lifecycle.ClickHandler;
import app.ui.actions.ClickActionHandler;

import chat.messages.info.ChatAdapter;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import views.ViewUtils;

import device.DeviceInfo;

import images.ImageLoader;

import theme.ColorUtils;

import java.util.Hashtable;

/**
 * An operator password-input card: a display image, the prompt text, a password field with a
 * show/hide toggle, an error line and a submit button handled by {@link PasswordSubmitListener}.
 * Typed text is kept in the shared input state.
 */
public final class PasswordInputCard extends BaseMessageHolder implements TextWatcher {
    public final ConstraintLayout typeLayout;
    public final EditText passwordInput;
    public final RelativeLayout visibilityLayout;
    public final ImageView visibilityIcon;
    public final ImageView imageView;
    public final LinearLayout passwordParent;
    public final LinearLayout submitButton;
    public final TextView errorView;
    public final TextView timeView;
    public final ChatFragment chatActions;
    public final ChatAdapter inputState;

    /**
     * rootLayout must contain every view id looked up here: findViewById returns null for a
     * missing one, and the styling calls that follow would then throw. l goes to the base class,
     * while chatActions is kept for PasswordSubmitListener to send through.
     */
    public PasswordInputCard(ConstraintLayout rootLayout, ConstraintLayout messageLayout, ChatFragment chatActions, ChatAdapter inputState, ChatFragment l) {
        super(rootLayout, l);
        this.messageLayout = messageLayout;
        this.chatActions = chatActions;
        this.inputState = inputState;
        this.typeLayout = rootLayout.findViewById(R.id.siq_chat_card_type_input_password);

        imageView = rootLayout.findViewById(R.id.siq_chat_card_image);

        passwordParent = rootLayout.findViewById(R.id.siq_chat_card_input_password_parent);
        passwordInput = rootLayout.findViewById(R.id.siq_chat_card_input_password_edittext);
        // Gives the field a rounded background filled with the card button colour, with a 4dp
        // corner radius converted to pixels.
        passwordInput.setBackground(ColorUtils.createRoundedBackground(ColorUtils.getColor(passwordInput.getContext(), R.attr.siq_chat_card_button_backgroundcolor), DeviceInfo.toPx(4F), 0, 0));
        passwordInput.setTypeface(DeviceInfo.getFonts().regular);
        applyInputStyle(passwordInput);

        submitButton = rootLayout.findViewById(R.id.siq_chat_card_button);
        // SRC_ATOP tints the existing background drawable while keeping its shape.
        submitButton.getBackground().setColorFilter(ColorUtils.getColor(submitButton.getContext(), R.attr.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        TextView buttonText = rootLayout.findViewById(R.id.siq_chat_card_button_text);
        buttonText.setTextColor(ColorUtils.getColor(submitButton.getContext(), R.attr.colorAccent));
        buttonText.setTypeface(DeviceInfo.getFonts().bold);

        visibilityLayout = rootLayout.findViewById(R.id.siq_chat_card_input_password_visibilityLayout);
        visibilityIcon = rootLayout.findViewById(R.id.siq_chat_card_input_password_visibilityIcon);
        visibilityIcon.setColorFilter(ColorUtils.getColor(visibilityIcon.getContext(), R.attr.siq_chat_password_visibility_iconcolor), PorterDuff.Mode.SRC_ATOP);
        errorView = rootLayout.findViewById(R.id.siq_chat_card_input_errorview);
        errorView.setTypeface(DeviceInfo.getFonts().regular);
        timeView = rootLayout.findViewById(R.id.siq_input_password_timetextview);
        timeView.setTypeface(DeviceInfo.getFonts().regular);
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

        boolean timeGone = true;
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && ViewUtils.getCardImage(message) != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(imageView, message.getMeta().getDisplayCard().getImage(), 10F);
            timeGone = false;
        } else {
            imageView.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(new ClickHandler(this, message, 9));

        // Chat status 2, 6 or 5: the input card stays editable.
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5) && message.getMeta() != null && message.getMeta().getInputCard() != null) {
            passwordParent.setVisibility(View.VISIBLE);

            String hint = message.getMeta().getInputCard().getPlaceholder();
            passwordInput.setHint(hint);
            // The submit button's visibility is set on its own here and in the else branch,
            // alongside passwordParent.
            submitButton.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);

            // Unlike the name and email cards, there is no fallback to a preset card value:
            // without saved typing the field is cleared.
            String savedInput = inputState.inputValues != null ? inputState.inputValues.get("value") : null;
            if (savedInput != null && savedInput.length() > 0) {
                passwordInput.setText(savedInput);
                // Cursor goes to the end of the restored text.
                passwordInput.setSelection(passwordInput.getText().toString().length());
            } else {
                passwordInput.setText(null);
            }

            ClickActionHandler visibilityClick = new ClickActionHandler(this, 7);
            visibilityLayout.setOnClickListener(visibilityClick);
            // The listener checks and sends from passwordInput itself, not from inputState.
            submitButton.setOnClickListener(new PasswordSubmitListener(this));

            requestInputFocus(passwordInput);
            timeGone = false;
        } else {
            // For older messages or other chat states, both the input area and the submit button
            // are hidden.
            passwordParent.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        }

        bindTime(message, timeGone, timeView);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Replaces the whole map on each edit, so the shared state only ever holds the latest full
        // text.
        Hashtable<String, String> values = new Hashtable<>();
        values.put("value", s.toString());
        inputState.inputValues = values;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit hides the error that an empty submit displayed.
        errorView.setVisibility(View.GONE);
    }
}

/*
 * Shows a chat message with an optional image and, on the last message of a chat whose status is
 * 2, 5 or 6, a URL input card. Each keystroke replaces the shared ChatAdapter's inputValues map
 * with a fresh map that holds only the typed text under "value". bindMessage restores that draft,
 * or else the input card's preset value, when the view is rebound. The text is checked against
 * Android's web-URL pattern at bind time. The send button goes to EmailSendClickListener, which
 * repeats the check and calls back into showUrlError.
 */
package app.chat.card;

import app.chat.ui.ChatFragment;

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

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Hashtable;
import java.util.List;

import chat.messages.info.ChatAdapter;
import device.DeviceInfo;
import views.ViewUtils;
import theme.ColorUtils;
import images.ImageLoader;
import app.mapview.lifecycle.ClickHandler;

public final class UrlCardHolder extends BaseMessageHolder implements TextWatcher {
    public final ImageView cardImage;
    public final EditText urlEditText;
    public final LinearLayout urlLayout;
    public final RelativeLayout sendButton;
    public final TextView errorView;
    public final TextView timeText;
    /**
     * EmailSendClickListener reads the draft from this adapter's map and clears it after a
     * successful send.
     */
    public final ChatAdapter inputState;
    /**
     * Used by EmailSendClickListener to send the reply. It is separate from the chatFragment given
     * to the base class.
     */
    public final ChatFragment actionHandler;

    public UrlCardHolder(ConstraintLayout view, ConstraintLayout recyclelayout, ChatFragment fragment, ChatAdapter chatAdapter, ChatFragment chatFragment) {
        super(view, chatFragment);
        this.containerLayout = recyclelayout;
        actionHandler = fragment;
        inputState = chatAdapter;
        cardImage = view.findViewById(R.id.siq_chat_card_image);
        urlEditText = view.findViewById(R.id.siq_chat_card_input_url_edittext);
        urlEditText.setBackground(ColorUtils.getRoundedDrawable(ColorUtils.getAttrColor(urlEditText.getContext(), R.attr.siq_chat_card_button_backgroundcolor), DeviceInfo.dpToPx(4.0f), 0, 0));
        urlEditText.setTypeface(DeviceInfo.getFonts().regular);
        registerInput(urlEditText);
        urlLayout = view.findViewById(R.id.siq_chat_card_input_url_parent);
        sendButton = view.findViewById(R.id.siq_chat_card_input_send_button);
        errorView = view.findViewById(R.id.siq_chat_card_input_errorview);
        errorView.setTypeface(DeviceInfo.getFonts().regular);
        timeText = view.findViewById(R.id.siq_input_url_timetextview);
        timeText.setTypeface(DeviceInfo.getFonts().regular);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A new map is built on every keystroke, so any other entries previously in the adapter
        // map are dropped.
        Hashtable<String, String> value = new Hashtable<>();

        value.put("value", s.toString());

        inputState.inputValues = value;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Any edit hides a shown error. The error reappears only through showUrlError.
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void bindMessage(final SalesIQChat chat, final Message message) {
        super.bindMessage(chat, message);
        ChatAdapter.setMessageText(this.getMessageTextView(), message.getContent(), message, this.isIncoming(), !message.isLastMessage());

        boolean displayCardHide = true;
        if (message.getMeta() == null || message.getMeta().getDisplayCard() == null || ViewUtils.getDisplayCardImage(message) == null) {
            cardImage.setVisibility(View.GONE);
        } else {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(cardImage, message.getMeta().getDisplayCard().getImage(), 10);
            displayCardHide = false;
        }
        cardImage.setOnClickListener(new ClickHandler(UrlCardHolder.this, message, 13));


        boolean inputCardHide = true;
        // The input row appears only on the last message, for a non-null chat whose status is 2, 5
        // or 6, and only when meta carries an input card.
        if (message.isLastMessage() && (chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) && message.getMeta() != null && message.getMeta().getInputCard() != null) {
            urlLayout.setVisibility(View.VISIBLE);
            String placeHolder = message.getMeta().getInputCard().getPlaceholder();
            urlEditText.setHint(placeHolder);

            String value = null;
            Hashtable<String, String> urlHash = inputState.inputValues;

            if (urlHash != null) {
                value = urlHash.get("value");
            }

            // A non-empty draft wins over the preset. An empty or missing draft falls through to
            // the preset.
            if (value != null && value.length() > 0) {
                urlEditText.setText(value);
                urlEditText.setSelection(urlEditText.getText().toString().length());
            } else {
                if (message.getMeta().getInputCard().getValue() != null) {
                    Hashtable<String, String> message_hash = new Hashtable<>();
                    message_hash.put("value", message.getMeta().getInputCard().getValue());
                    // The preset is stored as the draft so that EmailSendClickListener, which
                    // reads only the map, can send it without any edit.
                    inputState.inputValues = message_hash;
                    urlEditText.setText(message.getMeta().getInputCard().getValue());
                    urlEditText.setSelection(urlEditText.getText().toString().length());
                } else {
                    // With no draft and no preset, the field is emptied and the adapter map is
                    // left as it was.
                    urlEditText.setText(null);
                }
            }
            urlEditText.post(new UrlCardRunnable(UrlCardHolder.this, 0));

            boolean error;
            String url = urlEditText.getText().toString().trim();
            // Empty text is not flagged. Non-empty text must match Patterns.WEB_URL in full, so
            // "example.com" passes while "not a url" shows the error.
            error = !(url.length() <= 0 || Patterns.WEB_URL.matcher(url).matches());

            showUrlError(error, message.getMeta());

            BaseMessageHolder.focusInput(urlEditText);

            // Only the send button is redrawn here. The field keeps the 4dp background from the
            // constructor.
            setRoundedBackground(sendButton, DeviceInfo.dpToPx(3.0f), R.attr.colorAccent);

            sendButton.setOnClickListener(new EmailSendClickListener(UrlCardHolder.this, message));

            inputCardHide = false;
        } else {
            urlLayout.setVisibility(View.GONE);
        }
        bindTimeView(message, displayCardHide && inputCardHide, timeText);
    }

    /**
     * meta must be non-null. The first error string supplied with the input card is used when
     * present, otherwise the app's URL error string. Without an input card, the view is shown with
     * its previous text.
     */
    public void showUrlError(boolean error, Message.Meta meta) {
        if (error) {
            errorView.setVisibility(View.VISIBLE);
            if (meta.getInputCard() != null) {
                List<String> errorList = meta.getInputCard().getError();
                if (errorList != null && errorList.size() > 0) {
                    errorView.setText(String.valueOf(errorList.get(0)));
                } else {
                    errorView.setText(R.string.livechat_widgets_input_url_error);
                }
            }
        } else {
            errorView.setVisibility(View.GONE);
        }
    }
}

/*
 * Binds a chat message that may carry a display image and an input card with a dropdown of
 * options. bindMessage decides whether the image and the dropdown show. It copies the card's
 * options, selection limits and preselected option into fields, and wires one ChatClickListener to
 * both dropdown views. The time view is hidden when neither the image nor the dropdown shows. The
 * constructor finds and styles the dropdown views once, so binds only set their content.
 */
package app.chat.card;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.chat.ui.ChatClickListener;
import app.chat.ui.ChatFragment;
import theme.ColorUtils;
import app.mapview.lifecycle.ClickHandler;
import device.DeviceInfo;
import images.ImageLoader;
import chat.messages.info.ChatAdapter;
import views.ViewUtils;

public final class InputCardHolder extends BaseMessageHolder {
    public final TextView timeText;
    /**
     * submitListener holds the constructor's selectedListener argument, and changeListener holds
     * its fragmentReference argument.
     */
    public final ChatFragment submitListener;
    public final ChatFragment changeListener;
    public final ImageView image;
    /**
     * Replaced on each dropdown bind with the card's options, or with null when the card has none.
     */
    public JsonArray optionList = new JsonArray();
    /**
     * This class never adds to this list.
     */
    public final ArrayList selectedOptions = new ArrayList<>();
    public DropdownAdapter dropdownAdapter = null;
    public final TextView placeholderText;
    public final LinearLayout dropdownLayout;
    public final RelativeLayout dropdownButtonLayout;
    /**
     * Defaults to true. Every bind that shows the dropdown resets it, and it is false unless
     * isMultiple() is TRUE.
     */
    public boolean multiple = true;
    /**
     * Selection limits copied from the card, and 0 until a bind shows the dropdown.
     */
    public int maxSelection = 0;
    public int minSelection = 0;
    public String selectLabel;
    public Message.RespondedMessage.Value selectedValue = null;

    public InputCardHolder(ConstraintLayout parent, ConstraintLayout contentView, ChatFragment fragmentReference, ChatFragment selectedListener) {
        // The one-argument base constructor is used, so contentLayout is set here from the
        // separate content view.
        super(parent);
        contentLayout = contentView;
        submitListener = selectedListener;
        changeListener = fragmentReference;
        image = parent.findViewById(R.id.siq_chat_card_image);
        placeholderText = parent.findViewById(R.id.siq_chat_card_dropdown_edittext);
        // Gives the placeholder a rounded 4 dp background in the card button color and the
        // typeface from DeviceInfo.
        placeholderText.setBackground(ColorUtils.createRoundedBackground(ColorUtils.resolveColor(placeholderText.getContext(), R.attr.siq_chat_card_button_backgroundcolor), DeviceInfo.dpToPx(4.0F), 0, 0));
        placeholderText.setTypeface(DeviceInfo.getFonts().typeface);
        dropdownLayout = parent.findViewById(R.id.siq_chat_card_dropdown_parent);
        dropdownButtonLayout = parent.findViewById(R.id.siq_chat_card_dropdown_button_parent);
        ImageView dropIcon = parent.findViewById(R.id.siq_chat_card_dropdown_button);
        dropIcon.setColorFilter(ColorUtils.resolveColor(dropIcon.getContext(), R.attr.siq_dropdown_downarrow_iconcolor), PorterDuff.Mode.SRC_ATOP);
        timeText = parent.findViewById(R.id.siq_dropdown_timetextview);
        timeText.setTypeface(DeviceInfo.getFonts().typeface);
    }

    // Keeps the options whose label contains the typed text, ignoring case.
    public static JsonArray filterOptions(CharSequence charSequence, JsonArray jsonArray) {
        // The typed text is quoted before compiling, so characters such as "." or "(" match
        // literally. Non-object elements and options with a missing or null label are dropped, and
        // empty text keeps every labeled option. Example: "pa" keeps "Paris" and "Spain" but not
        // "Rome", in their original order.
        JsonArray filteredArray = new JsonArray();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement option = jsonArray.get(i);
            if (option.isJsonObject()) {
                JsonObject optionObject = option.getAsJsonObject();
                if (optionObject.get("label") != null && !optionObject.get("label").isJsonNull() && Pattern.compile(Pattern.quote(charSequence.toString()), Pattern.CASE_INSENSITIVE).matcher(optionObject.get("label").getAsString()).find()) {
                    filteredArray.add(optionObject);
                }
            }
        }
        return filteredArray;
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        // The last argument is true for every message except the last one.
        super.bindMessage(chat, message);
        ChatAdapter.bindText(getMessageTextView(), message.getContent(), message, true, !message.isLastMessage());
        // shouldHide stays true only when neither the image nor the dropdown is shown. It is
        // passed to bindTimeView at the end.
        boolean shouldHide = true;
        // The image needs both a display card and an image URL. It is loaded with rounding 10.
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && ViewUtils.getImageUrl(message) != null) {
            shouldHide = false;
            image.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(image, message.getMeta().getDisplayCard().getImage(), 10);
        } else {
            image.setVisibility(View.GONE);
        }
        // The click listener is attached even when the image is hidden.
        image.setOnClickListener(new ClickHandler(this, message, 4));
        // The dropdown shows only for the last message that has an input card, a non-null chat and
        // chat status 2, 5 or 6. In every other case it is hidden, and the option fields keep
        // their values from the previous bind.
        if (!message.isLastMessage() || message.getMeta() == null || message.getMeta().getInputCard() == null || chat == null || (!(chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5))) {
            dropdownLayout.setVisibility(View.GONE);
        } else {
            shouldHide = false;
            dropdownLayout.setVisibility(View.VISIBLE);
            String option = message.getMeta().getInputCard().getPlaceholder();
            placeholderText.setText(option);
            // options must be a JSON array, or getAsJsonArray throws.
            optionList = message.getMeta().getInputCard().getOptions() != null ? message.getMeta().getInputCard().getOptions().getAsJsonArray() : null;
            if (optionList != null) {
                // The option flagged as selected becomes the preselected value.
                for (int i = 0; i < optionList.size(); i++) {
                    JsonElement optionElement = optionList.get(i);
                    if (optionElement.isJsonObject()) {
                        JsonObject optionObject = optionElement.getAsJsonObject();
                        // If several options are flagged, the last one wins. selectedValue is
                        // never cleared, so a value from an earlier bind survives when nothing is
                        // flagged. A flagged option needs both "value" and "label"; a null label stays null.
                        if (optionObject.has("selected") && Boolean.TRUE.equals(optionObject.get("selected").getAsBoolean())) {
                            selectedValue = new Message.RespondedMessage.Value(optionObject.get("value").getAsString(), optionObject.get("label").isJsonNull() ? null : optionObject.get("label").getAsString());
                        }
                    }
                }
            }

            multiple = message.getMeta().getInputCard().isMultiple() != null && Boolean.TRUE.equals(message.getMeta().getInputCard().isMultiple());
            maxSelection = message.getMeta().getInputCard().getMaximumSelection();
            minSelection = message.getMeta().getInputCard().getMinimumSelection();
            selectLabel = message.getMeta().getInputCard().getSelectLabel();

            // The listener captures selectedValue as it is at this point, and it is passed 12, so
            // both dropdown views share the same preselection.
            ChatClickListener listener = new ChatClickListener(this, selectedValue, 12);
            dropdownLayout.setOnClickListener(listener);
            dropdownButtonLayout.setOnClickListener(listener);
        }
        bindTimeView(message, shouldHide, timeText);
    }
}

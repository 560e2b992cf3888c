/*
 * Shows a chat card with an optional image or video thumbnail and a set of choice chips, plus a
 * submit button on multi-select cards. bind resets the selection state and draws the text and
 * image. It builds chips only for the last message of a chat whose status is 2, 5 or 6 and that
 * has an input card. Each chip's ChoiceClickListener writes into selectedValues or selectedItems
 * and sets the submit text's alpha. onClick treats alpha 1 as a sign that enough choices are made,
 * then sends them joined by commas along with a JSON copy.
 */
package app.chat.card;

import app.chat.ui.ChatClickListener;
import app.chat.ui.ChatFragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import app.mapview.lifecycle.ClickHandler;
import chat.messages.info.ChatAdapter;
import views.ViewUtils;
import device.DeviceInfo;
import images.ImageLoader;
import selection.ChoiceUtils;
import theme.ColorUtils;

public final class SelectionCardHolder extends BaseMessageHolder implements View.OnClickListener {
    public final ImageView cardImage;
    public final FlexboxLayout optionsLayout;
    public final ConstraintLayout attachmentImageContainer;
    public final LinearLayout buttonLayout;
    public final TextView timeText;
    public final TextView buttonText;
    public final RelativeLayout imageActionView;
    public final ImageView imageActionIcon;
    /**
     * Receives sent responses; when it is null, taps on the submit button send nothing.
     */
    public final ChatFragment actionListener;
    public final ChatFragment secondaryListener;
    /**
     * WidgetSingleSelection makes each chip send on tap, WidgetMultiSelect shows the submit
     * button, and chip colours follow the same split.
     */
    public final Message.Type cardType;
    /**
     * Chosen option strings for cards whose options are plain values; filled by
     * ChoiceClickListener.
     */
    public final ArrayList selectedValues = new ArrayList<>();
    /**
     * Chosen options as Hashtables with id and text keys, used when options are JSON objects.
     */
    public final ArrayList selectedItems = new ArrayList<>();
    /**
     * Set by bind when any option is a JSON object; onClick then sends selectedItems instead of
     * selectedValues.
     */
    public boolean usesObjectOptions = false;
    /**
     * Minimum from the input card, handed to the error shown when submit is tapped too early.
     */
    public int minimumSelection = 1;

    public SelectionCardHolder(ConstraintLayout itemView, ConstraintLayout parent, ChatFragment actionListener, Message.Type cardType, ChatFragment secondaryListener) {
        super(itemView);
        parentLayout = parent;
        chatListener = actionListener;
        this.actionListener = actionListener;
        this.cardType = cardType;
        this.secondaryListener = secondaryListener;
        cardImage = itemView.findViewById(R.id.siq_chat_card_image);
        optionsLayout = itemView.findViewById(R.id.siq_chat_card_options);
        attachmentImageContainer = itemView.findViewById(R.id.siq_msg_att_img_middleview);
        imageActionView = itemView.findViewById(R.id.siq_imgactionview);
        imageActionIcon = itemView.findViewById(R.id.siq_imgactionimage);
        buttonLayout = itemView.findViewById(R.id.siq_chat_card_button);
        // SRC_ATOP tints the drawable with the themed colour while keeping the button's own shape.
        buttonLayout.getBackground().setColorFilter(ColorUtils.resolveAttrColor(buttonLayout.getContext(), R.attr.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        buttonLayout.setOnClickListener(this);
        buttonText = itemView.findViewById(R.id.siq_chat_card_button_text);
        buttonText.setTypeface(DeviceInfo.getFonts().bold);
        timeText = itemView.findViewById(R.id.siq_selection_widget_timetextview);
        timeText.setTypeface(DeviceInfo.getFonts().regular);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == buttonLayout.getId()) {
            // Alpha is exactly 1 only once the chosen count has reached the minimum, as set by
            // bind or ChoiceClickListener; 0.38 means too few.
            if (buttonText.getAlpha() == 1) {
                if (usesObjectOptions) {
                    // Chosen texts are joined for display, for example "Red, Blue", while the full
                    // id/text list is sent as JSON.
                    if (!selectedItems.isEmpty() && actionListener != null) {
                        ArrayList<String> display_text = new ArrayList<>();
                        for (int i = 0; i < selectedItems.size(); i++) {
                            Hashtable<String, String> item = (Hashtable<String, String>) selectedItems.get(i);
                            String value = item.get("text");
                            display_text.add(value);
                        }
                        actionListener.sendRespondedMessage(TextUtils.join(", ", display_text), Message.Type.WidgetMultiSelect, ChoiceUtils.toJson(selectedItems), null);
                    }
                } else if (!selectedValues.isEmpty() && actionListener != null) {
                    actionListener.sendRespondedMessage(TextUtils.join(", ", selectedValues), Message.Type.WidgetMultiSelect, ChoiceUtils.toJson(selectedValues), null);
                }
            } else {
                // Too few choices: the minimum is reported instead of sending.
                showSelectionError(minimumSelection);
            }
        }
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        // Selections and the object-option flag are reset on each bind, so a reused holder starts
        // empty; chips are rebuilt below in unselected colours.
        selectedValues.clear();
        selectedItems.clear();
        usesObjectOptions = false;

        ChatAdapter.renderCardContent(textMeasurer(), message.getContent(), message, messageStyle(), !message.isLastMessage());
        attachmentImageContainer.setVisibility(View.GONE);
        // true only when the card shows neither an image nor options
        boolean isTextOnly = false;
        boolean hasNoImage;
        // An image is shown when the display card has an image URL or, failing that, a link
        // thumbnail URL.
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && (ViewUtils.getImageUrl(message) != null || (message.getMeta().getDisplayCard().getLinkInfo() != null && message.getMeta().getDisplayCard().getLinkInfo().getThumbnailUrl() != null))) {
            String url = ViewUtils.getImageUrl(message);
            if (url == null) {
                url = LiveChatUtil.getString(message.getMeta().getDisplayCard().getLinkInfo().getThumbnailUrl());
            }
            // Video cards prefer the link thumbnail whenever link info exists. They show a play
            // icon whose click goes to a ChatClickListener with code 16.
            if (message.getMeta().getDisplayCard().getType() == Message.Type.WidgetVideo) {
                if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getLinkInfo() != null) {
                    url = LiveChatUtil.getString(message.getMeta().getDisplayCard().getLinkInfo().getThumbnailUrl());
                }
                attachmentImageContainer.setVisibility(View.VISIBLE);
                imageActionIcon.setImageResource(R.drawable.ic_play);
                imageActionIcon.setPadding(0, 0, 0, 0);
                ChatClickListener clickListener = new ChatClickListener(this, message, 16);
                imageActionView.setOnClickListener(clickListener);
            }
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.load(cardImage, url,10.0f);
            hasNoImage = false;
        } else {
            cardImage.setVisibility(View.GONE);
            hasNoImage = true;
        }
        cardImage.setOnClickListener(new ClickHandler(this, message,16));

        // Options and button start hidden and unpadded; only the interactive branch below reveals
        // them.
        optionsLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        optionsLayout.setPadding(0, 0, 0, 0);
        // Chips appear only on the last message, with an input card, in a chat whose status is 2,
        // 6 or 5. Other cards show just their text and image.
        if (message.getMeta() != null && message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5) && message.getMeta().getInputCard() != null) {
            minimumSelection = message.getMeta().getInputCard().getMinimumSelection();
            optionsLayout.removeAllViews();
            JsonArray options = message.getMeta().getInputCard().getOptions() != null ? message.getMeta().getInputCard().getOptions().getAsJsonArray() : null;
            if (options != null && !options.isEmpty()) {
                optionsLayout.setPadding(0, 0, 0, BaseMessageHolder.getBottomPadding());
                optionsLayout.setVisibility(View.VISIBLE);
                if (cardType == Message.Type.WidgetMultiSelect) {
                    buttonLayout.setVisibility(View.VISIBLE);
                    // selectedValues was just cleared, so any minimum above 0 dims the button. For
                    // example, minimum 1 gives 0.38 alpha until a chip is picked.
                    if (selectedValues.size() < message.getMeta().getInputCard().getMinimumSelection()) {
                        buttonText.setAlpha(0.38f);
                    } else {
                        buttonText.setAlpha(1);
                    }
                }
                for (int i = 0; i < options.size(); i++) {
                    JsonElement item = options.get(i);
                    RelativeLayout view = null;
                    if (item != null) {
                        if (item instanceof JsonNull) {
                            // null entries are skipped
                        } else if (item instanceof JsonObject) {
                            // A single object option is enough to make the whole card send
                            // selectedItems.
                            usesObjectOptions = true;
                            // Object options are read as having string text and id members.
                            String display_text = item.getAsJsonObject().get("text").getAsString();
                            String uniqueId = item.getAsJsonObject().get("id").getAsString();
                            view = createOptionView(display_text, message.getMeta().getInputCard().getMinimumSelection(), message.getMeta().getInputCard().getMaximumSelection(), uniqueId);
                        } else {
                            // Plain values become chips with a null id, which routes their taps to
                            // selectedValues.
                            view = createOptionView(item.getAsString(), message.getMeta().getInputCard().getMinimumSelection(), message.getMeta().getInputCard().getMaximumSelection(), null);
                        }
                        if (view != null) {
                            optionsLayout.addView(view);
                        }
                    }
                }
            } else {
                // isTextOnly is true only when the card shows neither chips nor an image; bindTime
                // uses it.
                isTextOnly = hasNoImage;
            }
        } else {
            isTextOnly = hasNoImage;
        }
        bindTime(message, isTextOnly, timeText);
        // A visible submit button leaves 4 dp below the time, otherwise 10 dp.
        if (buttonLayout.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) timeText.getLayoutParams();
            params.bottomMargin = DeviceInfo.dpToPx(4);
            timeText.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) timeText.getLayoutParams();
            params.bottomMargin = DeviceInfo.dpToPx(10);
            timeText.setLayoutParams(params);
        }

    }

    /**
     * Builds one chip: a wrapper RelativeLayout holding a transparent, rounded, flat CardView,
     * which holds a clickable LinearLayout with the label. Single-selection chips use their own
     * colours. Other chips start in the unselected multi-select colours, which ChoiceClickListener
     * swaps on tap. minSelection, selectionLimit and uniqueId are passed straight to that
     * listener.
     */
    public RelativeLayout createOptionView(String choice, int minSelection, int selectionLimit, String uniqueId) {
        RelativeLayout mainLayout = new RelativeLayout(optionsLayout.getContext());
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(mainParams);
        CardView cardView = new CardView(optionsLayout.getContext(), null);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cardView.setLayoutParams(cardParams);
        cardView.setRadius(BaseMessageHolder.getCornerRadius());
        cardView.setCardElevation(0);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);

        LinearLayout chipLayout = new LinearLayout(optionsLayout.getContext());
        FrameLayout.LayoutParams chipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        chipLayout.setLayoutParams(chipParams);
        LiveChatUtil.applySelectableItemBackground(chipLayout);
        // Keeps very short labels at least 42 dp wide.
        chipLayout.setMinimumWidth(DeviceInfo.dpToPx(42.0f));
        chipLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        if (cardType == Message.Type.WidgetSingleSelection) {
            chipLayout.setBackgroundColor(ColorUtils.resolveAttrColor(chipLayout.getContext(), R.attr.siq_chat_card_singleselection_backgroundcolor));
        } else {
            chipLayout.setBackgroundColor(ColorUtils.resolveAttrColor(chipLayout.getContext(), R.attr.siq_chat_card_multipleselection_unselected_backgroundcolor));
        }
        chipLayout.setClickable(true);

        TextView chipText = new TextView(optionsLayout.getContext());
        chipText.setTypeface(DeviceInfo.getFonts().regular);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(BaseMessageHolder.getHorizontalMargin(), BaseMessageHolder.getVerticalMargin(), BaseMessageHolder.getHorizontalMargin(), BaseMessageHolder.getVerticalMargin());
        chipText.setLayoutParams(textParams);
        chipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (cardType == Message.Type.WidgetSingleSelection) {
            chipText.setTextColor(ColorUtils.resolveAttrColor(chipText.getContext(), R.attr.siq_chat_card_single_selection_chip_textcolor));
        } else {
            chipText.setTextColor(ColorUtils.resolveAttrColor(chipText.getContext(), R.attr.siq_chat_card_multipleselection_unselected_textcolor));
        }
        chipText.setText(choice);
        chipText.setTypeface(DeviceInfo.getFonts().regular);

        // The listener holds this chip's own layout and text so it can recolour just this chip.
        chipLayout.setOnClickListener(new ChoiceClickListener(this, choice, uniqueId, chipLayout, chipText, selectionLimit, cardView, minSelection));
        chipLayout.addView(chipText);
        cardView.addView(chipLayout);
        mainLayout.addView(cardView);
        return mainLayout;
    }

}

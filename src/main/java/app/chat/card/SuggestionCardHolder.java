/*
 * Shows a chat card with message text, an optional image and tappable suggestion phrases. bind
 * sizes the image and middle containers to full width when an image URL exists, and to content
 * width otherwise. Then, only while the chat's status is 2, 5 or 6, it inflates one rounded pill
 * per non-empty phrase into the flexbox. Each pill's tap goes to a ChatClickListener that carries
 * the phrase text and code 15.
 */
package app.chat.card;

import app.chat.ui.ChatClickListener;
import app.chat.ui.ChatFragment;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.List;

import app.mapview.lifecycle.ClickHandler;
import chat.messages.info.ChatAdapter;
import views.ViewUtils;
import device.DeviceInfo;
import images.ImageLoader;
import theme.ColorUtils;

public final class SuggestionCardHolder extends BaseMessageHolder implements View.OnClickListener {
    public ConstraintLayout imageContainer;
    public ConstraintLayout middleContainer;
    public ImageView cardImage;
    public FlexboxLayout suggestionsLayout;
    public ChatFragment actionListener;
    public ChatFragment replyListener;

    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        ChatAdapter.renderContent(textMeasurer(), message.getContent(), message, messageStyle());

        // Both containers are widened together so the image can fill the card; without an image
        // they shrink to fit the text.
        ViewGroup.LayoutParams lp = imageContainer.getLayoutParams();
        ViewGroup.LayoutParams middle_lp = middleContainer.getLayoutParams();
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && ViewUtils.getImageUrl(message) != null) {
            cardImage.setVisibility(View.VISIBLE);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            middle_lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ImageLoader.load(cardImage, ViewUtils.getImageUrl(message),10.0f);
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            middle_lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            cardImage.setVisibility(View.GONE);
        }
        // Setting the params again makes the width changes take effect.
        imageContainer.setLayoutParams(lp);
        middleContainer.setLayoutParams(middle_lp);

        cardImage.setOnClickListener(new ClickHandler(this, message,15));
        suggestionsLayout.setVisibility(View.GONE);
        // Unlike the selection card, this does not require the last message; any message in a chat
        // with status 2, 6 or 5 shows its phrases.
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            // Pills from an earlier bind are removed first; in other statuses the layout is only
            // hidden, and its old pills stay in place.
            suggestionsLayout.removeAllViews();
            List<Message.Meta.DisplayCard.Phrase> phrases = message.getMeta().getDisplayCard().getPhrases();
            if (phrases != null && phrases.size() > 0) {
                suggestionsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < phrases.size(); i++) {
                    Message.Meta.DisplayCard.Phrase phrases1 = phrases.get(i);
                    // A phrase with null or empty text gets no pill.
                    if (phrases1.getText() != null && !phrases1.getText().isEmpty()) {
                        final String label = phrases1.getText();
                        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                        // The view is inflated with no parent, so wrap-content params are set by
                        // hand on the pill's parent view below.
                        View suggestionView = inflater.inflate(R.layout.siq_item_bot_suggestions, null);
                        FrameLayout.LayoutParams buttonLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        LinearLayout parent = suggestionView.findViewById(R.id.siq_suggestion_parent);
                        parent.setLayoutParams(buttonLP);
                        // The background is built from the themed fill and stroke colours with 20
                        // dp and 1.5 dp sizes.
                        Drawable background = ColorUtils.roundedBackground(ColorUtils.resolveAttrColor(parent.getContext(), R.attr.siq_chat_card_suggestionview_backgroundcolor), DeviceInfo.dpToPx(20.0f), DeviceInfo.dpToPx(1.5f), ColorUtils.resolveAttrColor(parent.getContext(), R.attr.siq_chat_card_suggestionview_strokecolor));
                        parent.setBackground(background);
                        RelativeLayout suggestionMainView = suggestionView.findViewById(R.id.siq_suggestion_view);

                        TextView label_tv = suggestionView.findViewById(R.id.siq_suggestion_text);
                        label_tv.setTypeface(DeviceInfo.getFonts().regular);
                        label_tv.setText(label);
                        // The click is bound to the inner view rather than the outer pill.
                        suggestionMainView.setOnClickListener(new ChatClickListener(this, label,15));
                        suggestionsLayout.addView(suggestionView);

                    }
                }
            }
        }
    }

    public SuggestionCardHolder(View view) {
        super(view);
    }

    /**
     * Left empty; taps are handled by the image and per-pill listeners set in bind.
     */
    @Override
    public void onClick(View v) {

    }
}

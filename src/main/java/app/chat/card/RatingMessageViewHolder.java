/*
 * Renders a rating card message: its text, an optional card image, and a row of tappable stars.
 * The stars appear only for the last message of a chat in status 2, 5 or 6, and their count comes
 * from the input card level. bind shows the star containers for that level, tags each with its
 * 1-based rating, sizes the stars to fit, and makes this holder their click listener. onClick
 * recolours the stars up to the tapped one. When listener is set, it also posts StarRatingRunnable
 * with the chosen rating after 100 ms.
 */
package app.chat.card;

import app.chat.ui.ChatFragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import views.ViewUtils;
import device.DeviceInfo;
import app.mapview.lifecycle.ClickHandler;
import formatting.MessageFormatter;
import images.ImageLoader;
import theme.ColorUtils;

public final class RatingMessageViewHolder extends BaseMessageHolder implements View.OnClickListener {
    /**
     * starViews and starContainers are indexed 0 to 9 for ratings 1 to 10. bind and onClick both
     * assume each holds at least ten entries.
     */
    public ImageView[] starViews;
    public RelativeLayout[] starContainers;
    public LinearLayout ratingContainer;
    public TextView ratingLabel;
    public ChatFragment listener;
    public ImageView cardImage;
    public ChatFragment itemClickListener;

    public RatingMessageViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        MessageFormatter.applyText(getMessageTextView(), message.getContent(), message, isOperatorMessage(), !message.isLastMessage());
        Message.Meta meta = message.getMeta();
        boolean hideFooter = false;
        boolean withoutImage;
        // The card image shows only when meta, its display card and the card content all exist.
        // withoutImage records the outcome for the footer decision.
        if (meta != null && message.getMeta().getDisplayCard() != null && ViewUtils.getCardContent(message) != null) {
            this.cardImage.setVisibility(0);
            ImageLoader.loadRounded(this.cardImage, message.getMeta().getDisplayCard().getImage(), 10.0F);
            withoutImage = false;
        } else {
            this.cardImage.setVisibility(8);
            withoutImage = true;
        }
        // The click handler is attached even when the image is hidden.
        this.cardImage.setOnClickListener(new ClickHandler(this, message, 18));
        // The rating row requires all of these: the last message, a non-null chat, meta with an
        // input card, and a chat status of 2, 5 or 6.
        if (message.isLastMessage() && chat != null && meta != null && meta.getInputCard() != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            this.ratingContainer.setVisibility(0);
            int level = message.getMeta().getInputCard().getLevel();
            // Every container starts hidden so that a recycled holder shows no stars left over
            // from an earlier, higher level.
            for (int i = 0; i < 10; i++) {
                View container = this.starContainers[i];
                // the tag holds the 1-based rating of the star
                container.setTag(Integer.valueOf(i + 1));
                container.setVisibility(8);
            }
            // each case falls through so that all lower stars are shown as well
            switch (level) {
                case 10:
                    this.starContainers[9].setVisibility(0);
                case 9:
                    this.starContainers[8].setVisibility(0);
                case 8:
                    this.starContainers[7].setVisibility(0);
                case 7:
                    this.starContainers[6].setVisibility(0);
                case 6:
                    this.starContainers[5].setVisibility(0);
                case 5:
                    this.starContainers[4].setVisibility(0);
                case 4:
                    this.starContainers[3].setVisibility(0);
                case 3:
                    this.starContainers[2].setVisibility(0);
                    this.starContainers[1].setVisibility(0);
                    this.starContainers[0].setVisibility(0);
                    break;
                default:
                    break;
            }
            // Each of the first level stars gets the unselected tint, clearing colours left by an
            // earlier tap.
            for (int i = 0; i < level; i++) {
                this.starViews[i].setImageDrawable(LiveChatUtil.changeDrawableColor(this.itemView.getContext(), R.drawable.salesiq_vector_star, ColorUtils.resolveColor(this.itemView.getContext(), R.attr.siq_chat_card_rating_star_unselected_color)));
            }
            // Star sizes shrink as the count grows: 27 dp with 9 dp margins for 3 to 5 stars, and
            // 25 dp with the base spacing for 6. Levels 7 and 8 get 23 and 22 dp with 6 dp
            // margins, and 9 or more get the base icon size with 3 dp margins. Levels 1 and 2 keep
            // their current params.
            if (level >= 3 && level <= 5) {
                for (int i = 0; i < level; i++) {
                    ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(27.0F), DeviceInfo.dpToPx(27.0F));
                    int margin = DeviceInfo.dpToPx(9.0F);
                    params.setMargins(margin, margin, margin, margin);
                    this.starViews[i].setLayoutParams(params);
                }
            } else if (level == 6) {
                for (int i = 0; i < level; i++) {
                    ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(25.0F), DeviceInfo.dpToPx(25.0F));
                    int margin = BaseMessageHolder.getSpacing();
                    params.setMargins(margin, margin, margin, margin);
                    this.starViews[i].setLayoutParams(params);
                }
            } else if (level == 7) {
                for (int i = 0; i < level; i++) {
                    ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(23.0F), DeviceInfo.dpToPx(23.0F));
                    int margin = DeviceInfo.dpToPx(6.0F);
                    params.setMargins(margin, margin, margin, margin);
                    this.starViews[i].setLayoutParams(params);
                }
            } else if (level == 8) {
                for (int i = 0; i < level; i++) {
                    ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(22.0F), DeviceInfo.dpToPx(22.0F));
                    int margin = DeviceInfo.dpToPx(6.0F);
                    params.setMargins(margin, margin, margin, margin);
                    this.starViews[i].setLayoutParams(params);
                }
            } else if (level >= 9) {
                for (int i = 0; i < level; i++) {
                    ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(BaseMessageHolder.getIconSize(), BaseMessageHolder.getIconSize());
                    int margin = DeviceInfo.dpToPx(3.0F);
                    params.setMargins(margin, margin, margin, margin);
                    this.starViews[i].setLayoutParams(params);
                }
            }
            // Only visible containers get this holder as click listener; hidden ones keep any
            // listener set by an earlier bind.
            for (RelativeLayout container : this.starContainers) {
                if (container.getVisibility() == 0) {
                    container.setOnClickListener(this);
                }
            }
        } else {
            this.ratingContainer.setVisibility(8);
            // The footer is hidden only when neither the rating row nor the card image is shown.
            hideFooter = withoutImage;
        }
        bindFooter(message, hideFooter, this.ratingLabel);
    }

    @Override
    public final void onClick(View view) {
        // Views without a tag are ignored; the tag holds the 1-based rating that bind set.
        if (view.getTag() != null) {
            int rating = LiveChatUtil.getInteger(view.getTag());
            // Tapping the fourth star (rating 4) gives stars 0 to 3 the selected tint and stars 4
            // to 9 the unselected tint. A rating of 10 leaves nothing to reset.
            for (int i = 0; i < rating; i++) {
                this.starViews[i].setImageDrawable(LiveChatUtil.changeDrawableColor(this.itemView.getContext(), R.drawable.salesiq_vector_star, ColorUtils.resolveColor(this.itemView.getContext(), R.attr.siq_chat_card_rating_star_selected_color)));
            }
            if (rating != 10) {
                for (int i2 = rating; i2 < 10; i2++) {
                    this.starViews[i2].setImageDrawable(LiveChatUtil.changeDrawableColor(this.itemView.getContext(), R.drawable.salesiq_vector_star, ColorUtils.resolveColor(this.itemView.getContext(), R.attr.siq_chat_card_rating_star_unselected_color)));
                }
            }
            // The recolouring happens either way. The rating reaches StarRatingRunnable only when
            // listener is set, after a 100 ms delay on a Handler bound to the calling thread's
            // looper.
            if (this.listener != null) {
                new Handler().postDelayed(new StarRatingRunnable(this, rating), 100L);
            }
        }
    }
}

/*
 * Binds a feedback message, showing either a rating result with a mood icon inside a rounded,
 * outlined bubble, or a thank-you or feedback reply. The rating and rating message come from the
 * message attachment. A rating of 1 to 3 picks a themed icon, and zero stands for no rating.
 * feedbackText is shown only when there is neither a rating nor a rating message. The time shown
 * prefers the attachment's feedback time over the message's client time.
 */
package app.chat.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import app.chat.ui.ChatClickListener;
import chat.messages.info.ChatAdapter;
import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;
import device.DeviceInfo;
import theme.ColorUtils;
import time.TimeFormatter;

public final class FeedbackViewHolder extends BaseMessageHolder {
    public TextView feedbackText;

    public FeedbackViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindMessage(SalesIQChat salesIQChat, Message message) {
        // A pending card returns before any binding, so the holder's views keep whatever they last
        // showed. A card is pending when its attachment exists, is not marked expired and has no
        // rating yet.
        if (message.getAttachment() != null && !Boolean.TRUE.equals(message.getAttachment().isFeedbackCardExpired()) && message.getAttachment().getRating() == null) {
            return;
        }
        super.bindMessage(salesIQChat, message);
        getAvatarView().setVisibility(View.GONE);
        int rating = 0;
        String content = null;
        if (message.getAttachment() != null) {
            if (message.getAttachment().getRating() != null) {
                rating = message.getAttachment().getRating();
            }
            content = message.getAttachment().getRatingMessage();
        }
        feedbackText.setOnClickListener(new ChatClickListener(this, salesIQChat, 7));
        int drawableId = 0;
        // Ratings other than 1, 2 or 3 leave drawableId at 0, so the icon step below is skipped
        // while the text still uses the rating.
        if (rating!= 0){
            switch (rating){
                case 1:
                    drawableId = ColorUtils.resolveResourceId(getViewContext(),R.attr.siq_feedback_rating_sad_icon);
                    break;
                case 2:
                    drawableId = ColorUtils.resolveResourceId(getViewContext(),R.attr.siq_feedback_rating_neutral_icon);
                    break;
                case 3:
                    drawableId = ColorUtils.resolveResourceId(getViewContext(),R.attr.siq_feedback_rating_happy_icon);
                    break;
            }
        }
        String ratingStr;
        if (rating != 0) {
            ratingStr = LiveChatUtil.getRatingResponse(getViewContext(), rating);

            // A zero id, from an unmatched rating or from resolveResourceId, skips both the icon
            // and the bubble styling.
            if (drawableId > 0) {
                Drawable drawable = itemView.getResources().getDrawable(drawableId, itemView.getContext().getTheme());
                if (drawable != null) {
                    getIconView().setImageDrawable(drawable);
                    getIconView().setVisibility(View.VISIBLE);
                    View bubbleView = getBubbleView();
                    final Context ctx = getViewContext();
                    GradientDrawable shape = new GradientDrawable();
                    float radius = (float) DeviceInfo.dpToPx(20f);
                    // GradientDrawable takes eight radii, an x and y value for each of the four
                    // corners, so filling all eight with 20dp rounds every corner equally.
                    float[] radii = new float[8];
                    java.util.Arrays.fill(radii, radius);
                    shape.setCornerRadii(radii);
                    int fillColor = ColorUtils.resolveColor(ctx, R.attr.siq_chat_card_rattedview_background_color);
                    shape.setColor(fillColor);
                    float strokeWidth = (float) DeviceInfo.dpToPx(0.67f);
                    int strokeColor = ColorUtils.resolveColor(ctx, R.attr.siq_chat_message_backgroundcolor_operator);

                    // The cast drops the fraction of the stroke width: a 0.67dp width that
                    // converts to 2.01 px is drawn as 2 px.
                    shape.setStroke((int) strokeWidth, strokeColor);
                    bubbleView.setBackground(shape);
                }
            }
            // A rated card never shows feedbackText, whatever the rating message holds.
            feedbackText.setVisibility(View.GONE);

        } else {
            getIconView().setVisibility(View.GONE);
            // A non-empty rating message without a rating shows the feedback reply. Otherwise the
            // thanking reply is shown together with feedbackText, whose click listener was set
            // above with code 7.
            if (content != null && !content.isEmpty()) {
                ratingStr = LiveChatUtil.getFeedbackResponse(salesIQChat, getViewContext());
                feedbackText.setVisibility(View.GONE);
            } else {
                ratingStr = LiveChatUtil.getThankingResponse(salesIQChat, getViewContext());
                feedbackText.setVisibility(View.VISIBLE);
            }
        }
        ChatAdapter.bindTextOnly(getMessageText(), ratingStr, message, shouldShowSender());



        if (message.getAttachment() != null && message.getAttachment().getFeedbackTime() != null) {
            getTimeText().setText(TimeFormatter.formatTime(message.getAttachment().getFeedbackTime()));
        } else {
            getTimeText().setText(message.getFormattedClientTime());
        }
    }
}

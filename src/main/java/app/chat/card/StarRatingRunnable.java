/*
 * Sends a star rating reply through the holder's ChatFragment when run, using the rating as both
 * the message text and its value, each as a decimal string, with WidgetStarRating as the message
 * type.
 */
package app.chat.card;

import app.chat.ui.ChatFragment;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class StarRatingRunnable implements Runnable {
    public final RatingMessageViewHolder holder;
    public final int rating;


    public StarRatingRunnable(RatingMessageViewHolder ratingMessageViewHolder, int rating) {


        this.holder = ratingMessageViewHolder;
        this.rating = rating;
    }

    @Override
    public final void run() {
        ChatFragment listener = this.holder.listener;

        Message.Type messageType = Message.Type.WidgetStarRating;
        int i = this.rating;
        listener.sendRespondedMessage(String.valueOf(i), messageType, String.valueOf(i), null);
    }
}

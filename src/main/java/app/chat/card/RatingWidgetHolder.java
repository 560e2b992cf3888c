/*
 * Binds a like-rating widget message: its text, an optional rounded card image, and thumbs-up and
 * thumbs-down buttons shown only on the chat's last message. Whether the bubble wraps its content
 * or gets a fixed width depends on the image, the buttons and the screen orientation. A button tap
 * sends a WidgetLikeRating reply through actionListener, which must be set from outside for taps
 * to send anything.
 */
package app.chat.card;

import app.chat.ui.ChatFragment;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.mapview.lifecycle.ClickHandler;
import chat.messages.info.ChatAdapter;
import chat.provider.AppKeyStore;
import views.ViewUtils;
import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import images.ImageLoader;

public final class RatingWidgetHolder
extends BaseMessageHolder
implements View.OnClickListener {
    public ChatFragment actionListener;
    public LinearLayout thumbsUpButton;
    public LinearLayout thumbsDownButton;
    public LinearLayout ratingLayout;
    public TextView timeText;
    public ImageView cardImage;
    public ChatFragment callback;
    public ConstraintLayout bubbleLayout;

    public RatingWidgetHolder(View view) {
        super(view);
    }

    @Override
    public void bindMessage(SalesIQChat salesIQChat, Message message) {
        super.bindMessage(salesIQChat, message);
        BaseMessageHolder.applyBubbleColor(this.bubbleLayout, R.attr.siq_chat_message_backgroundcolor_operator);
        // The last argument is true for every message except the last one.
        ChatAdapter.bindTextMessage(this.getMessageText(), message.getContent(), message, this.shouldShowSender(), !message.isLastMessage());
        // Starts as wrap; a shown image or visible rating buttons switch the bubble to the width
        // rule below.
        boolean wrapWidth = true;
        String time = message.getFormattedClientTime();
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && ViewUtils.getDisplayCardImage(message) != null) {
            this.cardImage.setVisibility(View.VISIBLE);
            wrapWidth = false;
            ImageLoader.loadRounded(this.cardImage, message.getMeta().getDisplayCard().getImage(), 10.0f);
        } else {
            this.cardImage.setVisibility(View.GONE);
        }
        if (message.isLastMessage()) {
            // the rating buttons are shown, so the bubble never wraps its content
            wrapWidth = false;
            this.thumbsUpButton.setOnClickListener(this);
            this.thumbsDownButton.setOnClickListener(this);
            this.ratingLayout.setVisibility(View.VISIBLE);
            // The buttons' own time view replaces the base holder's time text. The base time text
            // is hidden here and shown again in the other branch, so recycled holders stay
            // correct.
            this.getTimeText().setVisibility(View.GONE);
            this.timeText.setVisibility(View.VISIBLE);
            this.timeText.setText(time);
        } else {
            this.timeText.setVisibility(View.GONE);
            this.ratingLayout.setVisibility(View.GONE);
            this.getTimeText().setVisibility(View.VISIBLE);
            this.getTimeText().setText(time);
        }
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) this.bubbleLayout.getLayoutParams();
        if (wrapWidth) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
            layoutParams.width = -2;
        } else {
            Application application = MobilistenInitProvider.a_4;
            // In landscape, a bubble that does not wrap is set to 80% of the screen height in
            // pixels; a height of 1080 gives 864. In portrait it wraps, as in the first case.
            if (AppKeyStore.application().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = (int)((double)Resources.getSystem().getDisplayMetrics().heightPixels * 0.8);
            } else {
                layoutParams.width = -2;
            }
        }
        this.bubbleLayout.setLayoutParams(layoutParams);
        // The image listener is set with code 14 whether or not the image is shown.
        this.cardImage.setOnClickListener(new ClickHandler(this, message, 14));
    }

    @Override
    public void onClick(View view) {
        ChatFragment chatFragment = this.actionListener;
        if (chatFragment != null) {
            String value = null;
            String content = null;
            // Each thumbs button maps to an emoji shortcode as the content and to the string true
            // or false as the value.
            if (view.getId() == this.thumbsUpButton.getId()) {
                content = ":thumbsup:";
                value = "true";
            } else if (view.getId() == this.thumbsDownButton.getId()) {
                content = ":thumbsdown:";
                value = "false";
            }
            chatFragment.sendRespondedMessage(content, Message.Type.WidgetLikeRating, value, null);
        }
    }
}

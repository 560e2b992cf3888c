/*
 * Binds a chat message that may offer a time slot pick. It renders the message content, an
 * optional rounded card image, and a button shown only on the chat's last message while the chat
 * is in certain states. A tap on that button posts an OpenArticlesRunnable for this holder after a
 * short delay.
 */
package app.chat.card;

import app.chat.ui.ChatFragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mapview.lifecycle.ClickHandler;
import views.ViewUtils;
import images.ImageLoader;
import content.MessageContentBinder;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class TimeSlotViewHolder extends BaseMessageHolder implements View.OnClickListener {
    public Message message;
    public ChatFragment actionHandler;
    public ChatFragment iconHandler;
    public ImageView cardImage;
    public TextView buttonLabel;
    public View button;

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == button.getId()) {
            // The runnable runs 200 ms later on the looper of the thread that created the Handler,
            // which here is the thread handling the click.
            new Handler().postDelayed(new OpenArticlesRunnable(this), 200);
        }
    }

    public TimeSlotViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        this.message = message;
        MessageContentBinder.setContent(getContentView(), message.getContent(), message, isPlaying(), true);
        Message.Meta meta = message.getMeta();
        // The image is hidden unless the meta, its display card and a card URL are all present.
        if (meta == null || message.getMeta().getDisplayCard() == null || ViewUtils.getCardUrl(message) == null) {
            cardImage.setVisibility(View.GONE);
        } else {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(cardImage, message.getMeta().getDisplayCard().getImage(), 10f);
        }
        // The image click handler is attached even when the image is hidden.
        cardImage.setOnClickListener(new ClickHandler(this, message, 19));
        boolean isLastMessage = message.isLastMessage();
        // The time slot button is only offered on the last message of a chat in one of these states.
        if (!isLastMessage || chat == null || chat.getStatus() != 2 && chat.getStatus() != 6 && chat.getStatus() != 5) {
            // 8 and 0 are View.GONE and View.VISIBLE; the early return leaves the button's label
            // and listener as they were.
            button.setVisibility(8);
            return;
        }
        button.setVisibility(0);
        // Without meta, an input card or a card label, the button shows the default time slot
        // text.
        String label = meta == null || meta.getInputCard() == null ? null : meta.getInputCard().getLabel();
        if (label == null) {
            buttonLabel.setText(R.string.livechat_widgets_timeslot_button);
        } else {
            buttonLabel.setText(label);
        }

        button.setOnClickListener(this);
    }

}

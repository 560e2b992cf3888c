/*
 * Binds a chat message that may carry an articles button: the message text with its footer, an
 * optional rounded card image, and a button that opens an article list after a short delay.
 * bindMessage decides from the message meta and the chat status which parts show, and it registers
 * this holder as the button's click listener. onClick then hands off to ShowArticlesRunnable,
 * which reads the button and currentMessage back from this holder when it runs.
 */
package app.chat.card;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.ui.ChatFragment;
import app.chat.ui.ChatClickListener;
import chat.messages.info.ChatAdapter;
import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import images.ImageLoader;
import views.ViewUtils;

public final class ArticlesButtonHolder extends BaseMessageHolder implements View.OnClickListener {
    public ChatFragment actionListener;
    public LinearLayout articlesButton;
    public TextView labelView;
    public TextView timeView;
    public ChatFragment presenter;
    public ImageView imageView;


    @Override
    public final void bindMessage(SalesIQChat salesIQChat, Message message) {
        super.bindMessage(salesIQChat, message);
        TextView contentView = getContentView();
        String text = message.getContent();
        boolean operator = isOperator();
        ChatAdapter.bindTextWithFooter(contentView, text, message, operator, !message.isLastMessage());
        Message.Meta meta = message.getMeta();
        ImageView imageView = this.imageView;
        boolean noImage = false;
        // The image shows only when meta, its display card and the input card found for the
        // message are all present; noImage records the hidden case for the footer below.
        if (meta == null || message.getMeta().getDisplayCard() == null || ViewUtils.findInputCard(message) == null) {
            noImage = true;
            imageView.setVisibility(8);
        } else {
            imageView.setVisibility(0);
            ImageLoader.loadRounded(imageView, message.getMeta().getDisplayCard().getImage(), 10.0F);
        }
        imageView.setOnClickListener(new ChatClickListener(this, message, 11));

        boolean textOnly = false;
        // The button appears only on the last message of a chat whose status is 2, 5 or 6,
        // and only when the message has meta with an input card.
        // Otherwise textOnly follows whether the image is hidden.
        if (!message.isLastMessage() || salesIQChat == null || !(salesIQChat.getStatus() == 2 || salesIQChat.getStatus() == 6 || salesIQChat.getStatus() == 5)
                || meta == null || meta.getInputCard() == null) {

            this.articlesButton.setVisibility(View.GONE);
            textOnly = noImage;

        } else {
            String label = message.getMeta().getInputCard().getLabel();
            // A null label falls back to a string resource instead of leaving the previous text in
            // place.
            if (label == null) {
                this.labelView.setText(R.string.livechat_widgets_calendar_schedule);
            } else {
                this.labelView.setText(label);
            }

            this.articlesButton.setVisibility(View.VISIBLE);

            this.articlesButton.setOnClickListener(this);
        }
        // textOnly reaches bindFooter as true only when both the button and the image are hidden.
        bindFooter(this.currentMessage, textOnly, this.timeView);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == this.articlesButton.getId()) {
            // The Handler is created on the thread running onClick and delays the fragment
            // transaction by 200 ms; the runnable re-reads currentMessage when it fires, so it
            // uses whatever message the holder is bound to at that moment.
            new Handler().postDelayed(new ShowArticlesRunnable(this), 200L);
        }

    }

    public ArticlesButtonHolder(View view) {
        super(view);
    }
}

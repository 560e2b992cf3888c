/*
 * Binds a chat message that carries card data. The base holder binds first. If the message meta
 * holds a card value, the card image, formatted content, client time and footer are filled in; if
 * it does not, nothing beyond the base binding is set.
 */
package app.chat.card;

import android.view.View;
import android.widget.ImageView;

import images.ImageLoader;
import chat.messages.info.ChatAdapter;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class CardMessageHolder extends BaseMessageHolder {
    public ImageView cardImage;

    public CardMessageHolder(View view) {
        super(view);
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        // getCardValue reads the currentMessage field rather than the message parameter, so it
        // depends on the state left by this base bind.
        super.bind(chat, message);
        Message.Meta.CardData.Value cardData = getCardValue();

        if (cardData != null) {
            String image = cardData.getImage();
            // The card image is loaded with a fixed corner radius of 10.
            ImageLoader.loadWithCornerRadius(cardImage, image, 10f);

            ChatAdapter.setFormattedText(getContentView(), message.getContent(), message, getActionListener());
            getTimeView().setText(message.getFormattedClientTime());

            bindFooter(message);

        }
    }

    /**
     * Walks meta, then card data, then value, and returns null as soon as any link is missing, so
     * callers need only one null check.
     */
    public Message.Meta.CardData.Value getCardValue() {
        if (currentMessage.getMeta() != null && currentMessage.getMeta().getCardData() != null && currentMessage.getMeta().getCardData().getValue() != null) {
            return currentMessage.getMeta().getCardData().getValue();
        }
        return null;
    }
}

/*
 * Binds a display-card chat message: the message text, an optional list of links, a filtered list
 * of action buttons and an optional rounded card image. The view fields, layout managers and
 * callback are public and are set from outside. bindMessage uses them without null checks, so they
 * must be assigned before the first bind. Links and actions each get a new adapter on every bind
 * that has them.
 */
package app.chat.card;

import app.chat.ui.ChatFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui.ChatClickListener;
import app.ui.actions.ClientActionNames;
import chat.messages.info.ChatAdapter;
import views.ViewUtils;
import images.ImageLoader;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.List;

public final class DisplayCardViewHolder
    extends BaseMessageHolder {

    public ImageView cardImage;
    public LinearLayout container;
    public ChatFragment callback;

    public RecyclerView actionsRecyclerView;
    public LinearLayoutManager actionsLayoutManager;
    /**
     * Replaced on each bind that leaves at least one action; a bind with none keeps the previous
     * adapter object.
     */
    public ActionsAdapter actionsAdapter;

    public RecyclerView linksRecyclerView;
    public LinearLayoutManager linksLayoutManager;

    public DisplayCardViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindMessage(SalesIQChat salesIQChat, Message message) {
        super.bindMessage(salesIQChat, message);

        // The text is bound first and on every path, so a card without meta still shows its
        // content.
        ChatAdapter.bindTextOnly(getMessageText(), message.getContent(), message, shouldShowSender());

        // Hidden first, so a recycled holder does not keep showing links or actions when this card has none.
        linksRecyclerView.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        if (null != message.getMeta() &&
                null != message.getMeta().getDisplayCard()) {

            List<Message.Meta.DisplayCard.Link> links = message.getMeta().getDisplayCard().getLinks();
            if (null != links && !links.isEmpty()) {
                linksRecyclerView.setVisibility(View.VISIBLE);
                linksRecyclerView.setLayoutManager(linksLayoutManager);
                linksRecyclerView.setAdapter(new LinkCardAdapter(this, links));
            }

            if (null != message.getMeta().getDisplayCard().getActions()) {

                List<Message.Meta.Action> actionList = message.getMeta().getDisplayCard().getActions();
                // Walks backwards so that removing index i only shifts elements already visited;
                // with [a, b] both rejected, i = 1 removes b and then i = 0 removes a, whereas a
                // forward loop would skip b once a's removal moved it to index 0.
                for (int i = actionList.size() - 1; i >= 0; i--) {
                    Message.Meta.Action action = actionList.get(i);
                    // Only client actions whose name is outside ClientActionNames.allowedNames are
                    // dropped; null entries and every other action type are kept.
                    if (null != action &&
                            "client_action".equalsIgnoreCase(action.getType()) &&
                            !ClientActionNames.allowedNames.contains(action.getClientActionName())){
                        // No copy is made here, so the removal acts on whatever list getActions
                        // returned.
                        actionList.remove(i);
                    }
                }
                // If filtering removed every entry, the action container stays hidden even though
                // the card had an action list.
                if (actionList.isEmpty()) {
                    container.setVisibility(View.GONE);
                } else {
                    container.setVisibility(View.VISIBLE);
                    actionsRecyclerView.setLayoutManager(actionsLayoutManager);
                    actionsAdapter = new ActionsAdapter(this, actionList, message);
                    actionsRecyclerView.setAdapter(actionsAdapter);
                }
            }
        }

        // The meta and display card tests are repeated because this runs outside the block above.
        // getDisplayCardImage decides whether there is an image, while the URL loaded comes from
        // getImage.
        if (null != message.getMeta() &&
                null != message.getMeta().getDisplayCard() &&
                null != ViewUtils.getDisplayCardImage(message)) {

            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(cardImage, message.getMeta().getDisplayCard().getImage(), 10);
        } else {
            cardImage.setVisibility(View.GONE);
        }

        // The listener is attached even when the image is hidden, with code 13 passed to
        // ChatClickListener.
        cardImage.setOnClickListener(new ChatClickListener(this, message, 13));
    }
}

/*
 * Binds a display card message: a title from the message content, then, from the card in the meta,
 * an optional description, a nested article list, an optional image, a row of action buttons and
 * the time. Each optional part is made visible or set to GONE depending on whether the card has
 * it, because holders are reused across messages. Client actions that the registry does not
 * support are removed from the card's action list before an ActionsAdapter is built over what
 * remains.
 */
package app.chat.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.List;

import app.chat.ui.ChatFragment;
import app.chat.ui.ChatClickListener;
import app.ui.actions.ClientActionRegistry;
import chat.messages.info.ChatAdapter;
import images.ImageLoader;

public final class DisplayCardHolder extends BaseMessageHolder {
    public LinearLayout actionsContainer;
    public RecyclerView actionsList;
    public LinearLayoutManager actionsLayoutManager;
    public ActionsAdapter actionsAdapter;

    public LinearLayout articlesContainer;
    public RecyclerView articlesList;
    public LinearLayoutManager articlesLayoutManager;

    public TextView descriptionView;
    public TextView titleView;

    public ImageView imageView;

    public TextView labelView;

    public TextView timeView;

    public ChatFragment presenter;


    @Override
    public final void bindMessage(SalesIQChat salesIQChat, Message message) {
        super.bindMessage(salesIQChat, message);
        String text = message.getContent();
        ChatAdapter.bindText(this.titleView, text, message, isOperator());
        Message.Meta meta = message.getMeta();
        Message.Meta.DisplayCard card = meta != null ? meta.getDisplayCard() : null;
        // Without meta or a display card the method returns right after the title, so description,
        // articles, image, actions, time text and the image click listener keep whatever an
        // earlier bind set.
        if (meta == null || card == null) {
            return;
        }
        String description = card.getDescription();
        if (description != null) {
            this.descriptionView.setVisibility(View.VISIBLE);
            // HTML entities are unescaped before the link renderer parses the text.
            description = LiveChatUtil.unescapeHtml(description);
            ChatAdapter.linkRenderer.render(this.descriptionView, description, message, true, false, true);
        } else {
            this.descriptionView.setVisibility(View.GONE);
        }
        Message.Meta.DisplayCard.Articles articles = card.getArticles();

        if (articles != null) {
            if (articles instanceof Message.Meta.DisplayCard.Articles.OldObject) {
                ((Message.Meta.DisplayCard.Articles.OldObject) articles).getList();

                this.articlesContainer.setVisibility(View.VISIBLE);
                // isHideLabel may be null; Boolean.TRUE.equals treats null like false and shows
                // the label.
                if (Boolean.TRUE.equals(card.isHideLabel())) {
                    this.labelView.setVisibility(View.GONE);
                } else
                    this.labelView.setVisibility(View.VISIBLE);
                this.articlesList.setLayoutManager(this.articlesLayoutManager);
                // A new ArticlesAdapter is built on each bind, so the nested list shows this
                // card's articles rather than those of the previous message.
                this.articlesList.setAdapter(new ArticlesAdapter(articles));

            } else if (articles instanceof Message.Meta.DisplayCard.Articles.NewObject) {
                ((Message.Meta.DisplayCard.Articles.NewObject) articles).getList();

                this.articlesContainer.setVisibility(View.VISIBLE);
                if (Boolean.TRUE.equals(card.isHideLabel())) {
                    this.labelView.setVisibility(View.GONE);
                } else
                    this.labelView.setVisibility(View.VISIBLE);
                this.articlesList.setLayoutManager(this.articlesLayoutManager);
                this.articlesList.setAdapter(new ArticlesAdapter(articles));
            } else {
                this.articlesContainer.setVisibility(View.GONE);
            }
        } else {
            this.articlesContainer.setVisibility(View.GONE);
        }



        if (card.getImage() != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(imageView, card.getImage(), 10.0F);
        } else {
            imageView.setVisibility(View.GONE);
        }
        List<Message.Meta.Action> actions = card.getActions();
        if (actions != null) {
            List<Message.Meta.Action> actions1 = card.getActions();
            // Drop client actions that are not supported
            for (int i = actions1.size() - 1; i >= 0; i--) {
                Message.Meta.Action action = actions1.get(i);

                // Only actions whose type equals client_action, ignoring case, are checked against
                // ClientActionRegistry.supportedActions; actions of every other type are kept.
                if (action != null && "client_action".equalsIgnoreCase(LiveChatUtil.getString(action.getType()))) {

                    String clientActionName = LiveChatUtil.getString(action.getClientActionName());
                    if (!ClientActionRegistry.supportedActions.contains(clientActionName)) {
                        // The removal works on the list that card.getActions() returned, and that
                        // same list is then handed to ActionsAdapter.
                        actions1.remove(i);
                    }
                }
            }

            // If filtering removed every action, the actions area is hidden just as when the card
            // has no actions.
            if (!actions1.isEmpty()) {
                this.actionsContainer.setVisibility(View.VISIBLE);
                this.actionsList.setLayoutManager(this.actionsLayoutManager);
                this.actionsAdapter = new ActionsAdapter(this, actions1, message);

                this.actionsList.setAdapter(this.actionsAdapter);
            } else {
                this.actionsContainer.setVisibility(View.GONE);
            }
        } else {
            this.actionsContainer.setVisibility(View.GONE);
        }
        this.timeView.setText(message.getFormattedClientTime());
        imageView.setOnClickListener(new ChatClickListener(this, message, 9));

    }

    public DisplayCardHolder(View view) {
        super(view);
    }
}

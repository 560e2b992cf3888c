/*
 * Feeds a RecyclerView with one row per article of a display card, and handles two shapes of
 * article data: an older list of JSON objects and a newer list of typed articles. The item count
 * and each bind both branch on the runtime subtype of the articles value, so null or any other
 * subtype gives an empty list. onCreateViewHolder fills an ArticleViewHolder's two view fields
 * from the inflated layout. onBindViewHolder then writes the article text and a click listener
 * into them.
 */
package app.chat.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Iterator;
import java.util.List;

import app.chat.ui.ChatClickListener;
import app.messageactions.ActionClickListener;
import theme.ColorUtils;
import device.DeviceInfo;
import json.JsonParser;
import views.ViewUtils;

public final class ArticlesAdapter extends RecyclerView.Adapter {
    public final Message.Meta.DisplayCard.Articles articles;

    public ArticlesAdapter(Message.Meta.DisplayCard.Articles articles) {
        super();
        this.articles = articles;
    }
    @Override
    public final int getItemCount() {
        // A null articles value fails both instanceof tests and falls through to 0, as does a
        // known subtype whose list is null.
        if (articles instanceof Message.Meta.DisplayCard.Articles.OldObject) {
            return ((Message.Meta.DisplayCard.Articles.OldObject) articles).getList() != null ? ((Message.Meta.DisplayCard.Articles.OldObject) articles).getList().size() : 0;
        } else if (articles instanceof Message.Meta.DisplayCard.Articles.NewObject)
            return ((Message.Meta.DisplayCard.Articles.NewObject) articles).getList() != null ? ((Message.Meta.DisplayCard.Articles.NewObject) articles).getList().size() : 0;
        else {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ArticleViewHolder articleItemHolder = (ArticleViewHolder) holder;
        if (articles != null) {
            if (articles instanceof Message.Meta.DisplayCard.Articles.OldObject) {
                List<JsonObject> list = ((Message.Meta.DisplayCard.Articles.OldObject) articles).getList();
                if (list != null && !list.isEmpty()) {
                    JsonObject jsonObject = list.get(i);
                    // Every key of the object is visited and each one overwrites the text and the
                    // listener, so the row ends with the value and key of the last key the
                    // iterator returns; an object {"a1": ...} shows the display string of its one
                    // value and passes key a1 to the listener.
                    Iterator itr = jsonObject.keySet().iterator();
                    while (itr.hasNext()) {
                        String id = (String) itr.next();
                        articleItemHolder.nameView.setText(JsonParser.toDisplayString(jsonObject.get(id)));
                        articleItemHolder.itemParent.setOnClickListener(new ActionClickListener(articleItemHolder, id, jsonObject, 3));
                    }
                }
            }
        else if(articles instanceof Message.Meta.DisplayCard.Articles.NewObject){
                    List<Message.Meta.DisplayCard.Articles.NewObject.Article> list = ((Message.Meta.DisplayCard.Articles.NewObject) articles).getList();
                    if (list != null && !list.isEmpty()) {

                            Message.Meta.DisplayCard.Articles.NewObject.Article article = list.get(i);
                            articleItemHolder.nameView.setText(article.getText());
                            articleItemHolder.itemParent.setOnClickListener(new ChatClickListener(articleItemHolder, article, 10));

                    }
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ArticleViewHolder articleItemHolder = new ArticleViewHolder(ViewUtils.inflate(parent, R.layout.siq_widget_articles_item, parent, false));
        View view = articleItemHolder.itemView;

        // The holder's view fields are set only here, at creation; onBindViewHolder dereferences
        // both without a null check.
        articleItemHolder.itemParent = (RelativeLayout) view.findViewById(R.id.siq_chat_card_article_item_parent);

        TextView textView = (TextView) view.findViewById(R.id.siq_chat_card_article_name);
        articleItemHolder.nameView = textView;
        // Font and accent color are applied once at creation rather than per bind, since they do
        // not depend on which article the row shows.
        textView.setTypeface(DeviceInfo.getFontProvider().typeface);
        textView.setTextColor(ColorUtils.resolveColor(textView.getContext(), R.attr.colorAccent));


        return articleItemHolder;
    }
}

/*
 * Holds one article row and fills its views-count label from the article's stats.
 */
package app.chat.card;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource;

import articles.ArticleDataHolder;

public final class ArticleStatsHolder extends RecyclerView.ViewHolder {
    public ArticleDataHolder dataHolder;
    public ImageView iconView;
    public MobilistenTextView titleText, viewsText;

    public ArticleStatsHolder(View itemView) {
        super(itemView);
    }

    /**
     * viewsText must be assigned before this is called, because the constructor leaves every view
     * field null. When stats are null the label keeps whatever text it had.
     */
    public void bindStats(SalesIQResource.Data data) {
        int views = 0;
        if (data.getStats() != null) {
            views = data.getStats().getViewed();
            // Example: 5 views uses the plural string with 5, 1 view uses the singular string, and
            // 0 or a negative count uses the no-views string.
            viewsText.setText(views > 1 ? String.format(viewsText.getContext().getString(R.string.articles_views_many), data.getStats().getViewed()) : views == 1 ? String.format(viewsText.getContext().getString(R.string.articles_views_one), data.getStats().getViewed()) : viewsText.getContext().getString(R.string.mobilisten_article_no_views));
        }
    }
}

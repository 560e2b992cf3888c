package app.chat.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one article row of a display card.
 */
public final class ArticleViewHolder extends RecyclerView.ViewHolder {
    /** The article row (a display card's article list): its parent and the article's name. */
    public android.widget.RelativeLayout itemParent;
    public android.widget.TextView nameView;

    public ArticleViewHolder(View itemView) {
        super(itemView);
    }
}

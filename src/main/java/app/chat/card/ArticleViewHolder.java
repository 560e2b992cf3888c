package app.chat.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder with no view fields of its own. Rows work through itemView.
 */
public final class ArticleViewHolder extends RecyclerView.ViewHolder {
    public ArticleViewHolder(View itemView) {
        super(itemView);
    }
}

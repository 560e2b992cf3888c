package app.chat.card;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One campaign suggestion chip; MetaSuggestionsAdapter fills its fields after construction. */
public final class BotSuggestionHolder extends RecyclerView.ViewHolder {
    public TextView suggestionText;
    public View suggestionView;

    public BotSuggestionHolder(View view) {
        super(view);
    }
}

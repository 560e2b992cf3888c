/*
 * Holds the views for a progress row in a RecyclerView; the constructor leaves every field null,
 * so whoever creates the holder must assign them before use.
 */
package app.chat.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressMessageHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public LinearLayout rootLayout;
    public View contentView;
    public TextView messageText;
    public ProgressBar progressBar;

    public ProgressMessageHolder(View itemView) {
        super(itemView);
    }
}

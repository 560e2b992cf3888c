/*
 * Holds the views of a loading row: its container, progress bar, message text and dots view. All
 * are public fields set from outside the constructor.
 */
package app.chat.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LoadingViewHolder
    extends RecyclerView.ViewHolder {

    public LinearLayout container;
    public ProgressBar progressBar;
    public TextView messageText;
    public View dotsView;

    public LoadingViewHolder(View view) {
        super(view);
    }
}

package app.chat.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Holder for a row item: a RelativeLayout container and a title text view. */
public final class RelativeCardHolder extends RecyclerView.ViewHolder {
    public RelativeLayout contentLayout;
    public TextView titleView;

    /**
     * Only passes the view up. contentLayout and titleView stay null until assigned from outside.
     */
    public RelativeCardHolder(View v) {
        super(v);
    }
}

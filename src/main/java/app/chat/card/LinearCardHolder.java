package app.chat.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Holder for a row item: a linear container, a title line and a row view. */
public final class LinearCardHolder extends RecyclerView.ViewHolder {
    public View rowView;
    public LinearLayout contentLayout;
    public TextView titleView;

    /**
     * Only passes the view up. The three fields stay null until assigned from outside.
     */
    public LinearCardHolder(View v) {
        super(v);
    }
}

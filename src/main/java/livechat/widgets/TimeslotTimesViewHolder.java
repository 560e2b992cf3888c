/*
 * Holds one time slot's outer layout, which receives the selection background, the clickable slot
 * view and its time label.
 */
package livechat.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TimeslotTimesViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout parent;
    public RelativeLayout slotView;
    public TextView text;

    public TimeslotTimesViewHolder(View view) {
        super(view);
    }
}

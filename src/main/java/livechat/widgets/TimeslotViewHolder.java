/*
 * Holds one day row: its date title, the nested slots list and the 4-column grid manager created
 * along with the row.
 */
package livechat.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class TimeslotViewHolder extends RecyclerView.ViewHolder {
    public GridLayoutManager layoutManager;
    public RecyclerView slots;
    public TextView title;

    public TimeslotViewHolder(View view) {
        super(view);
    }
}

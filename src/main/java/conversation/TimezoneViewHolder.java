package conversation;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;

import livechat.widgets.PickerAdapter;

/** One row of the time-zone list: the zone's name and its GMT offset. */
public final class TimezoneViewHolder extends RecyclerView.ViewHolder {
    public final PickerAdapter adapter;
    public final TextView name;
    public final TextView offset;

    public TimezoneViewHolder(PickerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.name = itemView.findViewById(R.id.siq_timezone_name);
        this.offset = itemView.findViewById(R.id.siq_timezone_offset);
    }
}

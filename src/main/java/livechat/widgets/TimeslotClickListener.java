package livechat.widgets;

import I0.Z_2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.simpfy.R;

import java.util.WeakHashMap;

import device.DeviceInfo;
import strings.StringBuilders;
import theme.ColorUtils;

/**
 * Click handler for one time slot that toggles the selection kept as a "date time" string in the
 * parent PickerAdapter's source. It compares the slot's key with the current selection, restyles
 * the tapped slot at once as selected or unselected, then calls notifyDataSetChanged on the parent
 * so every day rebinds and a slot selected on another day loses its highlight.
 */
public final class TimeslotClickListener implements View.OnClickListener {
    public final TimeslotTimesAdapter adapter;
    public final String time;
    public final TimeslotTimesViewHolder slot;

    public TimeslotClickListener(TimeslotTimesAdapter timeslotTimesAdapter, String time, TimeslotTimesViewHolder timeslotTimesViewHolder) {
        this.adapter = timeslotTimesAdapter;
        this.time = time;
        this.slot = timeslotTimesViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TimeslotTimesAdapter timeslotTimesAdapter = this.adapter;
        // Must already be a String; a null here throws on the equals call below.
        String selected = (String) timeslotTimesAdapter.parentAdapter.source;
        String date = timeslotTimesAdapter.date;
        String time = this.time;
        // The key is the date, one space, then the time; date "D" with time "T" gives "D T".
        boolean equals = selected.equals(date + " " + time);
        PickerAdapter parentAdapter = timeslotTimesAdapter.parentAdapter;
        TimeslotTimesViewHolder slot = this.slot;
        if (equals) {
            // Tapping the selected slot clears the selection
            parentAdapter.source = "";
            View parent = slot.parent;
            parent.getContext();
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DeviceInfo.dpToPx(4.0f));
            gradientDrawable.setStroke(1, Color.parseColor("#545454"));
            WeakHashMap weakHashMap = Z_2.a;
            parent.setBackground(gradientDrawable);
            slot.text.setTextColor(timeslotTimesAdapter.defaultTextColors);
        } else {
            // Replacing the string drops any earlier selection, so at most one slot across all
            // days is selected.
            parentAdapter.source = StringBuilders.concat(new StringBuilder(), timeslotTimesAdapter.date, " ", time);
            View parent = slot.parent;
            Context context = slot.itemView.getContext();
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DeviceInfo.dpToPx(4.0f));
            gradientDrawable.setColor(ColorUtils.getAttrColor(context, R.attr.colorAccent));
            WeakHashMap weakHashMap = Z_2.a;
            parent.setBackground(gradientDrawable);
            // -1 is opaque white as an ARGB int.
            slot.text.setTextColor(-1);
        }
        // Rebinding the parent rebuilds each day's nested adapter, which reapplies styling from
        // the new source value.
        parentAdapter.notifyDataSetChanged();
    }
}

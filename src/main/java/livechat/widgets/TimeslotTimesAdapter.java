package livechat.widgets;

import I0.Z_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.simpfy.R;

import java.util.WeakHashMap;

import json.JsonUtils;
import device.DeviceInfo;
import theme.ColorUtils;
import views.ViewUtils;

/**
 * Nested adapter listing the time strings of one day inside PickerAdapter's time slot mode. Each
 * bind compares the date, a space and the time with the selection string in the parent adapter's
 * source, styling a match as an accent-filled box with white text and anything else as an outlined
 * box with the layout's own text colours. It then installs a TimeslotClickListener that toggles
 * the selection. The parent adapter is the only store of the selection, so every day's adapter
 * agrees after a rebind.
 */
public final class TimeslotTimesAdapter extends RecyclerView.Adapter {
    public final String date;
    public final PickerAdapter parentAdapter;
    public final JsonArray timesJson;
    /**
     * Text colours of the inflated layout, captured in onCreateViewHolder so unselected slots can
     * return to them; each new holder overwrites it with the same layout's colours.
     */
    public ColorStateList defaultTextColors;

    public TimeslotTimesAdapter(PickerAdapter pickerAdapter, String date, JsonArray timesJson) {
        this.parentAdapter = pickerAdapter;
        this.date = date;
        this.timesJson = timesJson;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        JsonArray timesJson = this.timesJson;
        // A day with no times array shows no slots.
        if (timesJson == null) {
            return 0;
        }
        return timesJson.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TimeslotTimesViewHolder timeslotTimesViewHolder = (TimeslotTimesViewHolder) viewHolder;
        // Each element is read as a string through JsonUtils; that string is both the label and
        // the time part of the selection key.
        String time = JsonUtils.getString(this.timesJson.get(i));
        timeslotTimesViewHolder.text.setText(time);
        View view = timeslotTimesViewHolder.parent;
        // The parent's source must be a non-null String here; an empty string matches nothing.
        if (((String) this.parentAdapter.source).equals(this.date + " " + time)) {
            Context context = timeslotTimesViewHolder.itemView.getContext();
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DeviceInfo.dpToPx(4.0f));
            gradientDrawable.setColor(ColorUtils.getAttrColor(context, R.attr.colorAccent));
            WeakHashMap weakHashMap = Z_2.a;
            view.setBackground(gradientDrawable);
            timeslotTimesViewHolder.text.setTextColor(-1);
        } else {
            view.getContext();
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setCornerRadius(DeviceInfo.dpToPx(4.0f));
            // Unselected slots get a 1px outline with 4dp corners instead of a fill.
            gradientDrawable2.setStroke(1, Color.parseColor("#545454"));
            WeakHashMap weakHashMap2 = Z_2.a;
            view.setBackground(gradientDrawable2);
            timeslotTimesViewHolder.text.setTextColor(this.defaultTextColors);
        }
        // A new listener per bind carries this row's current time, so a recycled holder never
        // keeps another row's time.
        timeslotTimesViewHolder.slotView.setOnClickListener(new TimeslotClickListener(this, time, timeslotTimesViewHolder));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewUtils.inflate(viewGroup, R.layout.siq_item_timeslot_times, viewGroup, false);
        TimeslotTimesViewHolder timeslotTimesViewHolder = new TimeslotTimesViewHolder(view);
        timeslotTimesViewHolder.parent = (LinearLayout) view.findViewById(R.id.siq_timeslot_parent);
        timeslotTimesViewHolder.slotView = (RelativeLayout) view.findViewById(R.id.siq_timeslot_view);
        TextView textView = (TextView) view.findViewById(R.id.siq_timeslot_text);
        timeslotTimesViewHolder.text = textView;
        // Always set before any bind uses it, since RecyclerView creates a holder before binding
        // it.
        this.defaultTextColors = textView.getTextColors();
        textView.setTypeface(DeviceInfo.getTypefaces().textTypeface);
        return timeslotTimesViewHolder;
    }
}

/*
 * One RecyclerView adapter serving four pickers chosen by viewType: 0 lists attachment options, 1
 * lists days of time slots, 2 lists countries with dial codes, and any other value lists time
 * zones. items and source are untyped fields whose meaning follows the mode, and every method
 * switches on viewType and casts them, so a value of the wrong type fails with ClassCastException
 * when rows are counted or bound. In the time slot mode source holds the selected "date time"
 * string shared with the nested TimeslotTimesAdapter and TimeslotClickListener; in the time zone
 * mode items holds the default zone id and source the TimezonePicker.
 */
package livechat.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.card.CountryViewHolder;
import app.mapview.lifecycle.ClickHandler;
import attachments.AttachmentDialog;

import com.simpfy.R;
import com.zoho.livechat.android.utils.LiveChatUtil;

import conversation.TimezonePicker;
import conversation.TimezoneViewHolder;

import views.ViewUtils;
import device.DeviceInfo;
import theme.ColorUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;

public final class PickerAdapter extends RecyclerView.Adapter {
    /**
     * Final, so an instance never changes mode; another picker needs another adapter.
     */
    public final int viewType;

    /**
     * An ArrayList of rows in modes 0 to 2; in the time zone mode, the default zone id string used
     * to mark the current zone.
     */
    public Serializable items;
    /**
     * An AttachmentDialog or null in mode 0, the selected slot string in mode 1, the
     * TimezonePicker in the time zone mode; not read in mode 2.
     */
    public Object source;

    public PickerAdapter(int i) {
        this.viewType = i;
    }

    /**
     * Time zone mode: rows come from the picker's timezones list, and items records the device's
     * default zone id for marking the current zone.
     */
    public PickerAdapter(TimezonePicker timezonePicker) {
        this.viewType = 3;
        this.source = timezonePicker;
        this.items = TimeZone.getDefault().getID();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Modes 0 to 2 report zero rows for a null list; the time zone mode reads the picker's
        // list directly, so that list must be non-null.
        switch (this.viewType) {
            case 0:
                ArrayList attachments = (ArrayList) this.items;
                if (attachments == null) {
                    return 0;
                }
                return attachments.size();
            case 1:
                ArrayList timeslots = (ArrayList) this.items;
                if (timeslots == null) {
                    return 0;
                }
                return timeslots.size();
            case 2:
                ArrayList countries = (ArrayList) this.items;
                if (countries == null) {
                    return 0;
                }
                return countries.size();
            default:
                return ((TimezonePicker) this.source).timezones.size();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (this.viewType) {
            case 0:
                AttachmentViewHolder attachmentViewHolder = (AttachmentViewHolder) viewHolder;
                com.zoho.livechat.android.models.AttachmentOption option = (com.zoho.livechat.android.models.AttachmentOption) ((ArrayList) this.items).get(i);
                attachmentViewHolder.text.setText(option.label);
                Context context = attachmentViewHolder.itemView.getContext();
                Drawable changeDrawableColor = LiveChatUtil.changeDrawableColor(context, option.iconResId, ColorUtils.getAttrColor(attachmentViewHolder.itemView.getContext(), R.attr.siq_chat_input_attachment_iconcolor));
                attachmentViewHolder.icon.setImageDrawable(changeDrawableColor);
                // A row gets a click handler only when an attachment dialog is set; with a null
                // source rows are shown but do nothing on tap.
                if (((AttachmentDialog) this.source) != null) {
                    attachmentViewHolder.itemView.setOnClickListener(new ClickHandler(this, attachmentViewHolder, 1));
                    return;
                }
                return;
            case 1:
                TimeslotViewHolder timeslotViewHolder = (TimeslotViewHolder) viewHolder;
                com.zoho.livechat.android.models.TimeslotDay timeslot = (com.zoho.livechat.android.models.TimeslotDay) ((ArrayList) this.items).get(i);
                timeslotViewHolder.title.setText(timeslot.date);
                // A new nested adapter is built for each bound day, so slot highlighting is
                // recomputed from source whenever the parent rebinds.
                TimeslotTimesAdapter timeslotTimesAdapter = new TimeslotTimesAdapter(this, timeslot.date, timeslot.times);
                // The holder's 4-column grid manager, created once in onCreateViewHolder, lays out
                // that day's times.
                timeslotViewHolder.slots.setLayoutManager(timeslotViewHolder.layoutManager);
                timeslotViewHolder.slots.setAdapter(timeslotTimesAdapter);
                return;
            case 2:
                CountryViewHolder countryViewHolder = (CountryViewHolder) viewHolder;
                com.zoho.livechat.android.models.Country country = (com.zoho.livechat.android.models.Country) ((ArrayList) this.items).get(i);
                // Shown as "name (dialCode)". For example, name "X" and dialCode "Y" give "X (Y)".
                countryViewHolder.name.setText(country.name + " (" + country.dialCode + ")");
                // ClickHandler gets this adapter, the country and 12 as its last argument.
                ClickHandler clickHandler = new ClickHandler(this, country, 12);
                countryViewHolder.parent.setOnClickListener(clickHandler);
                return;
            default:
                TimezoneViewHolder timezoneViewHolder = (TimezoneViewHolder) viewHolder;
                Map map = (Map) ((TimezonePicker) this.source).timezones.get(i);
                // Each time zone row is a map with "name", "id" and "gmt" entries, each read
                // through LiveChatUtil.getString.
                String name = LiveChatUtil.getString(map.get("name"));
                PickerAdapter pickerAdapter = timezoneViewHolder.adapter;
                // The row id is compared case-insensitively with the zone id held by the holder's
                // adapter; on a match the name is passed as the single argument of the
                // current-zone string resource.
                if (((String) pickerAdapter.items).equalsIgnoreCase(LiveChatUtil.getString(map.get("id")))) {
                    name = ((TimezonePicker) pickerAdapter.source).getString(R.string.livechat_widgets_timezone_current, new Object[]{name});
                }
                timezoneViewHolder.name.setText(name);
                String gmt = LiveChatUtil.getString(map.get("gmt"));
                timezoneViewHolder.offset.setText(gmt);
                // The handler gets the holder, the row map and 20 as its last argument.
                timezoneViewHolder.itemView.setOnClickListener(new ClickHandler(timezoneViewHolder, map, 20));
                return;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.viewType) {
            case 0:
                View attachmentView = ViewUtils.inflate(viewGroup, R.layout.siq_item_attachment_dialog, viewGroup, false);
                AttachmentViewHolder attachmentViewHolder = new AttachmentViewHolder(attachmentView);
                attachmentViewHolder.icon = (ImageView) attachmentView.findViewById(R.id.siq_attachment_dialog_image);
                TextView textView = (TextView) attachmentView.findViewById(R.id.siq_attachment_dialog_text);
                attachmentViewHolder.text = textView;
                textView.setTypeface(DeviceInfo.getTypefaces().textTypeface);
                return attachmentViewHolder;
            case 1:
                View timeslotView = ViewUtils.inflate(viewGroup, R.layout.siq_item_timeslot, viewGroup, false);
                TimeslotViewHolder timeslotViewHolder = new TimeslotViewHolder(timeslotView);
                TextView textView2 = (TextView) timeslotView.findViewById(R.id.siq_timeslot_title);
                timeslotViewHolder.title = textView2;
                textView2.setTypeface(DeviceInfo.getTypefaces().headerTypeface);
                timeslotViewHolder.slots = (RecyclerView) timeslotView.findViewById(R.id.siq_timeslot_slot_layout);
                // Four time columns per day.
                timeslotViewHolder.layoutManager = new GridLayoutManager(timeslotView.getContext(), 4);
                return timeslotViewHolder;
            case 2:
                View countryView = ViewUtils.inflate(viewGroup, R.layout.siq_item_countries, viewGroup, false);
                CountryViewHolder countryViewHolder = new CountryViewHolder(countryView);
                countryViewHolder.parent = (LinearLayout) countryView.findViewById(R.id.siq_countries_parent);
                TextView textView3 = (TextView) countryView.findViewById(R.id.siq_countries_name);
                countryViewHolder.name = textView3;
                textView3.setTypeface(DeviceInfo.getTypefaces().textTypeface);
                countryViewHolder.name.setTextColor(ColorUtils.getAttrColor(countryViewHolder.name.getContext(), R.attr.siq_forms_phone_code_list_text_color));
                return countryViewHolder;
            default:
                return new TimezoneViewHolder(this, ViewUtils.inflate(viewGroup, R.layout.siq_item_timezone, viewGroup, false));
        }
    }
}

/*
 * Lists location suggestions for a location picker, each row with a title, an address label and a
 * pin icon. onBindViewHolder shows the header only on the first row, picks a title from the
 * suggestion's address fields, then measures the distance from userLocation to the suggestion and
 * either enables the row with a ClickHandler or greys it out and removes the click. The locations
 * list comes from LocationListAdapter, while userLocation and maxDistance are set from outside and
 * read on every bind.
 */
package livechat.widgets;

import android.graphics.PorterDuff;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.simpfy.R;

import java.util.ArrayList;

import conversation.LocationPermissionCallback;
import app.mapview.lifecycle.ClickHandler;
import device.DeviceInfo;
import theme.ColorUtils;
import views.ViewUtils;

public final class LocationAdapter extends LocationListAdapter {
    public LocationPermissionCallback listener;
    /**
     * In metres, since the bind divides it by 1000 before comparing with a distance in kilometres;
     * null, zero or less means no limit.
     */
    public Double maxDistance;
    /**
     * When null, no real distance is measured and every row stays enabled.
     */
    public LatLng userLocation;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        ArrayList arrayList = this.locations;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LocationViewHolder locationViewHolder = (LocationViewHolder) viewHolder;
        com.zoho.livechat.android.models.LocationSuggestion suggestion = (com.zoho.livechat.android.models.LocationSuggestion) this.locations.get(i);
        // 0 is View.VISIBLE and 8 is View.GONE; both are set explicitly because holders are reused
        // across positions.
        if (i == 0) {
            locationViewHolder.container.setVisibility(0);
        } else {
            locationViewHolder.container.setVisibility(8);
        }
        // The title comes from the first non-empty of addressLine, street, city and country.
        String primaryTitle = suggestion.addressLine;
        if (primaryTitle != null && primaryTitle.length() > 0) {
            locationViewHolder.title.setText(suggestion.addressLine);
        } else {
            String secondaryTitle = suggestion.street;
            if (secondaryTitle != null && secondaryTitle.length() > 0) {
                locationViewHolder.title.setText(suggestion.street);
            } else {
                String tertiaryTitle = suggestion.city;
                if (tertiaryTitle != null && tertiaryTitle.length() > 0) {
                    locationViewHolder.title.setText(suggestion.city);
                } else {
                    String fallbackTitle = suggestion.country;
                    if (fallbackTitle != null && fallbackTitle.length() > 0) {
                        locationViewHolder.title.setText(suggestion.country);
                    } else {
                        locationViewHolder.title.setText("");
                    }
                }
            }
        }
        locationViewHolder.address.setText(suggestion.label);
        // Both points start at latitude and longitude 0, so without a user location distanceTo
        // returns 0 and no row is ever disabled.
        Location location = new Location("point A");
        Location location2 = new Location("point B");
        LatLng latLng = this.userLocation;
        if (latLng != null) {
            location.setLatitude(latLng.latitude);
            location.setLongitude(this.userLocation.longitude);
            // Coordinates are held as strings; a value Double.parseDouble cannot read throws
            // NumberFormatException, and a null throws NullPointerException.
            location2.setLatitude(Double.parseDouble(suggestion.latitude));
            location2.setLongitude(Double.parseDouble(suggestion.longitude));
        }
        // distanceTo returns metres, so this is kilometres. A suggestion 7,200 m away gives 7.2;
        // with maxDistance 5000 the limit is 5.0 and the row is disabled, with 8000 it stays
        // enabled.
        float distanceTo = location.distanceTo(location2) / 1000.0f;
        // Places beyond the maximum distance are shown disabled and cannot be picked
        if (!(this.maxDistance != null && this.maxDistance > 0.0d && distanceTo > this.maxDistance / 1000.0d)) {
            // The enabled branch reapplies normal colours and a fresh click handler each time,
            // because a recycled holder may still carry the disabled styling of another row.
            locationViewHolder.title.setTextColor(ColorUtils.getAttrColor(locationViewHolder.title.getContext(), R.attr.siq_chat_location_title_textcolor));
            locationViewHolder.address.setTextColor(ColorUtils.getAttrColor(locationViewHolder.address.getContext(), R.attr.siq_chat_location_subtitle_textcolor));
            locationViewHolder.image.setColorFilter(ColorUtils.getAttrColor(locationViewHolder.image.getContext(), R.attr.siq_chat_location_iconcolor));
            // The handler gets this adapter, the suggestion and 2 as its last argument.
            locationViewHolder.placeLayout.setOnClickListener(new ClickHandler(this, suggestion, 2));
            return;
        }
        // Clearing the listener stops a reused holder from keeping the click handler of an earlier
        // enabled row.
        locationViewHolder.placeLayout.setOnClickListener(null);
        locationViewHolder.title.setTextColor(ColorUtils.getAttrColor(locationViewHolder.title.getContext(), R.attr.siq_chat_location_title_disabled_textcolor));
        locationViewHolder.address.setTextColor(ColorUtils.getAttrColor(locationViewHolder.address.getContext(), R.attr.siq_chat_location_subtitle_disabled_textcolor));
        locationViewHolder.image.setColorFilter(ColorUtils.getAttrColor(locationViewHolder.image.getContext(), R.attr.siq_chat_location_disabled_iconcolor));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewUtils.inflate(viewGroup, R.layout.siq_item_location_suggestion, viewGroup, false);
        LocationViewHolder locationViewHolder = new LocationViewHolder(view);
        locationViewHolder.container = (RelativeLayout) view.findViewById(R.id.siq_location_sug_header);
        TextView textView = (TextView) view.findViewById(R.id.siq_location_sug_header_text);
        textView.setTypeface(DeviceInfo.getTypefaces().headerTypeface);
        locationViewHolder.placeLayout = (LinearLayout) view.findViewById(R.id.siq_location_sug_place_layout);
        locationViewHolder.image = (ImageView) view.findViewById(R.id.siq_location_sug_image);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.siq_location_sug_image_layout);
        // The icon background drawable is tinted with SRC_ATOP, keeping its shape and changing
        // only its colour.
        relativeLayout.getBackground().setColorFilter(ColorUtils.getAttrColor(relativeLayout.getContext(), R.attr.siq_chat_location_icon_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        locationViewHolder.title = (TextView) view.findViewById(R.id.siq_location_sug_place_title);
        locationViewHolder.title.setTypeface(DeviceInfo.getTypefaces().textTypeface);
        locationViewHolder.address = (TextView) view.findViewById(R.id.siq_location_sug_place_address);
        locationViewHolder.address.setTypeface(DeviceInfo.getTypefaces().textTypeface);
        return locationViewHolder;
    }
}

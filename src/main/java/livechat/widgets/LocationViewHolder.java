/*
 * Row holder for LocationAdapter: the first-row header container, clickable place layout, pin
 * image, title and address, looked up once when the row is created and restyled on each bind.
 */
package livechat.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LocationViewHolder extends RecyclerView.ViewHolder {
    public TextView address;
    public RelativeLayout container;
    public ImageView image;
    public LinearLayout placeLayout;
    public TextView title;

    public LocationViewHolder(View view) {
        super(view);
    }
}

/*
 * Holds the views of an image card row: its container, image, title and divider. The fields are
 * public and are filled in from outside, not by the constructor.
 */
package app.chat.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageCardViewHolder
    extends RecyclerView.ViewHolder {

    public LinearLayout container;
    public ImageView imageView;
    public TextView titleText;
    public View divider;

    public ImageCardViewHolder(View view) {
        super(view);
    }
}

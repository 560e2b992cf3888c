/*
 * Holds an attachment option row's icon and label; PickerAdapter assigns both right after
 * inflation and fills them on bind.
 */
package livechat.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AttachmentViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView text;

    public AttachmentViewHolder(View view) {
        super(view);
    }
}

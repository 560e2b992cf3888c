/*
 * Holds one dropdown row's container, label and checkbox; these fields stay null until
 * DropdownAdapter.onCreateViewHolder assigns them after construction.
 */
package app.chat.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class DropdownViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public RelativeLayout itemParent;
    public TextView label;
    public AppCompatCheckBox checkBox;

    public DropdownViewHolder(View itemView) {
        super(itemView);
    }
}

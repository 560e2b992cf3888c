package livechat.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Fields are assigned in DepartmentAdapter.onCreateViewHolder; the progress spinner is hidden on
 * each bind.
 */
public final class DepartmentViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public CircularProgressIndicator progress;
    public TextView title;

    public DepartmentViewHolder(View view) {
        super(view);
    }
}

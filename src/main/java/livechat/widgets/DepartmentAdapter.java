/*
 * RecyclerView adapter that shows Channel.Department entries, each row a coloured status dot plus
 * the department name. onCreateViewHolder inflates the row and looks up its views into a
 * DepartmentViewHolder. onBindViewHolder then paints the dot from the department's engaged and
 * online flags, sets the unescaped name, hides the row's progress indicator and attaches an
 * ActionClickListener. The departments list and callback are public fields assigned from outside,
 * and departments must be set before any row is bound.
 */
package livechat.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.simpfy.R;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.List;

import app.messageactions.ActionClickListener;
import dialogs.DepartmentSelectionListener;
import device.DeviceInfo;
import theme.ColorUtils;
import views.ViewUtils;

public final class DepartmentAdapter extends RecyclerView.Adapter {
    /**
     * Not read in this class; the ActionClickListener created on bind receives the adapter itself.
     */
    public DepartmentSelectionListener callback;
    public List departments;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // A null list reports zero rows, so binding, which indexes the list directly, is never
        // reached until a list is set.
        List list = this.departments;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DepartmentViewHolder departmentViewHolder = (DepartmentViewHolder) viewHolder;
        Channel.Department department = (Channel.Department) this.departments.get(i);
        // The dot is drawn into a fresh 24dp square bitmap on every bind; the circle is centred at
        // 12dp with a 10dp radius, leaving a 2dp margin on each side.
        Bitmap createBitmap = Bitmap.createBitmap(DeviceInfo.dpToPx(24.0f), DeviceInfo.dpToPx(24.0f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setStrokeWidth(10.0f);
        paint.setStyle(Paint.Style.FILL);
        // Engaged wins over online, so an engaged department shows the engaged colour even if it
        // is also online; online true with engaged null or false shows available; anything else,
        // including a null entry, shows unavailable.
        if (department != null) {
            if (department.isEngaged() == null || department.isEngaged() != Boolean.TRUE) {
                if (department.isOnline() == null || department.isOnline() != Boolean.TRUE) {
                    paint.setColor(ColorUtils.getAttrColor(departmentViewHolder.icon.getContext(), R.attr.siq_chat_department_suggestion_unavailable_statusviewcolor));
                } else {
                    paint.setColor(ColorUtils.getAttrColor(departmentViewHolder.icon.getContext(), R.attr.siq_chat_department_suggestion_available_statusviewcolor));
                }
            } else {
                paint.setColor(ColorUtils.getAttrColor(departmentViewHolder.icon.getContext(), R.attr.siq_chat_department_suggestion_engaged_status_dot_color));
            }
        } else {
            paint.setColor(ColorUtils.getAttrColor(departmentViewHolder.icon.getContext(), R.attr.siq_chat_department_suggestion_unavailable_statusviewcolor));
        }
        canvas.drawCircle(DeviceInfo.dpToPx(12.0f), DeviceInfo.dpToPx(12.0f), DeviceInfo.dpToPx(10.0f), paint);
        departmentViewHolder.icon.setImageBitmap(createBitmap);
        // Falls back to the raw name when unescaping yields null; for a null department the title
        // is set to null and so cleared.
        String unescapeHtml = department != null ? LiveChatUtil.unescapeHtml(department.getName()) : null;
        if (unescapeHtml != null) {
            departmentViewHolder.title.setText(unescapeHtml);
        } else {
            departmentViewHolder.title.setText(department != null ? department.getName() : null);
        }
        // 8 is View.GONE; reset on every bind so a recycled holder always starts with the
        // indicator hidden.
        departmentViewHolder.progress.setVisibility(8);
        // The listener receives this adapter, the holder and the department, with 2 as its last
        // argument.
        ActionClickListener actionClickListener = new ActionClickListener(this, departmentViewHolder, department, 2);
        departmentViewHolder.itemView.setOnClickListener(actionClickListener);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewUtils.inflate(viewGroup, R.layout.siq_dialog_layout, viewGroup, false);
        DepartmentViewHolder departmentViewHolder = new DepartmentViewHolder(view);
        departmentViewHolder.icon = (ImageView) view.findViewById(R.id.siq_dept_status);
        departmentViewHolder.title = (TextView) view.findViewById(R.id.siq_category_title);
        departmentViewHolder.progress = (CircularProgressIndicator) view.findViewById(R.id.siq_form_loading_progress);
        // The indicator colour comes from a context themed with the SalesIQ style for the current
        // theme mode, not from the parent view's own theme.
        departmentViewHolder.progress.setIndicatorColor(ColorUtils.getIndicatorColor(new ContextThemeWrapper(view.getContext(), ZohoSalesIQ.getStyleForCurrentThemeMode())));
        return departmentViewHolder;
    }
}

/*
 * BaseAdapter version of the department list for list-style widgets: getView inflates a row for a
 * position, draws an online or unavailable status dot into a bitmap and sets the unescaped
 * department name. Unlike DepartmentAdapter it has no engaged state and attaches no click
 * handling. departments and fragment are public fields that must both be set before the adapter is
 * queried, since getCount and getView dereference them directly.
 */
package livechat.widgets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.simpfy.R;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.List;

import device.DeviceInfo;
import theme.ColorUtils;

public final class DepartmentListAdapter extends BaseAdapter {
    public List departments;
    public FragmentActivity fragment;

    /**
     * Converts dp to pixels with the system display density, truncating toward zero; at density
     * 2.75, 24 becomes 66.
     */
    public static int toDp(int i) {
        return (int) (i * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.departments.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return this.departments.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // The position doubles as the id, so an id follows its row only while the list order stays
        // the same.
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the view passed in is not reused.
        View inflate = ((LayoutInflater) this.fragment.getSystemService("layout_inflater")).inflate(R.layout.siq_dialog_layout, (ViewGroup) null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.siq_dept_status);
        TextView textView = (TextView) inflate.findViewById(R.id.siq_category_title);
        textView.setTypeface(DeviceInfo.getTypefaces().textTypeface);
        Channel.Department department = (Channel.Department) this.departments.get(i);
        Bitmap createBitmap = Bitmap.createBitmap(toDp(24), toDp(24), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setStrokeWidth(10.0f);
        paint.setStyle(Paint.Style.FILL);
        // Only the online flag matters here: true gives the available colour, while null, false or
        // a null department gives the unavailable one.
        if (department == null || department.isOnline() == null || department.isOnline() != Boolean.TRUE) {
            paint.setColor(ColorUtils.getAttrColor(imageView.getContext(), R.attr.siq_chat_department_suggestion_unavailable_statusviewcolor));
        } else {
            paint.setColor(ColorUtils.getAttrColor(imageView.getContext(), R.attr.siq_chat_department_suggestion_available_statusviewcolor));
        }
        canvas.drawCircle(toDp(12), toDp(12), toDp(10), paint);
        imageView.setImageBitmap(createBitmap);
        // A null department leaves the title text as inflated from the layout.
        if (department != null) {
            String unescapeHtml = LiveChatUtil.unescapeHtml(department.getName());
            if (unescapeHtml != null) {
                textView.setText(unescapeHtml);
            } else {
                textView.setText(department.getName());
            }
        }
        return inflate;
    }
}

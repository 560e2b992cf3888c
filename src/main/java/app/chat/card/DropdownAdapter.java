/*
 * Shows a JSON array of option objects as checkbox rows for an input card. Each bound row builds a
 * Value from the item's value and label and is checked when the InputCardHolder's shared
 * selectedOptions already contains it. The row and its checkbox get OptionSelectClickListener and
 * DropdownCheckClickListener, which edit that same selection and report it to the
 * SelectionCallback.
 */
package app.chat.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import views.ViewUtils;
import device.DeviceInfo;
import selection.SelectionCallback;
import theme.ColorUtils;

public final class DropdownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final InputCardHolder selection;
    public final SelectionCallback selectionListener;
    /**
     * Not final and may be null; a null array gives zero rows.
     */
    public JsonArray items;

    @Override
    public final int getItemCount() {
        JsonArray items = this.items;
        return (items == null) ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DropdownViewHolder dropdownViewHolder = (DropdownViewHolder) holder;
        JsonElement item = this.items.get(position);
        item.getClass();
        // Elements that are not objects are skipped, so a recycled row keeps whatever it last
        // displayed.
        if (item instanceof JsonObject) {
            JsonObject obj = item.getAsJsonObject();
            String label = null;
            // A JSON null label becomes a null Java label. A missing label key makes get return
            // Java null, which passes this test and then throws at getClass().
            if (!(obj.get("label") instanceof JsonNull)) {
                JsonElement label1 = obj.get("label");
                label1.getClass();
                label = label1.getAsString();
            }
            InputCardHolder selection = this.selection;
            JsonElement value = obj.get("value");
            // The value key is required: getClass() on a missing element throws a
            // NullPointerException.
            value.getClass();
            JsonElement label2 = obj.get("label");
            label2.getClass();
            Message.RespondedMessage.Value item1 = new Message.RespondedMessage.Value(value.getAsString(), label);
            dropdownViewHolder.label.setText(label);
            // contains tests a freshly built Value, so a row matches the selection by equality,
            // not by identity.
            if (!selection.selectedOptions.contains(item1)) {
                dropdownViewHolder.checkBox.setChecked(false);
            } else {
                dropdownViewHolder.checkBox.setChecked(true);
                // A selected row reports the whole current selection on every bind, so the
                // callback fires once for each selected row that gets bound.
                SelectionCallback listener = this.selectionListener;
                listener.onSelected(selection.selectedOptions, listener);
            }
            dropdownViewHolder.itemParent.setOnClickListener(new OptionSelectClickListener(this, item1, dropdownViewHolder, label));
            dropdownViewHolder.checkBox.setOnClickListener(new DropdownCheckClickListener(this, item1, dropdownViewHolder, label));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.siq_item_dropdown, parent, false);
        DropdownViewHolder holder = new DropdownViewHolder(view);
        holder.itemParent = view.findViewById(R.id.siq_dropdown_item_parent);
        holder.checkBox = view.findViewById(R.id.siq_dropdown_checkbox);
        TextView label = view.findViewById(R.id.siq_dropdown_label_name);
        holder.label = label;
        // Font and theme text colour are applied once, when the row is created, not on each bind.
        label.setTypeface(DeviceInfo.getFontConfig().typeface);
        label.setTextColor(ColorUtils.resolveColor(label.getContext(), R.attr.siq_forms_phone_code_list_text_color));
        return holder;
    }

    public DropdownAdapter(InputCardHolder selection, JsonArray items, SelectionCallback selectionListener) {
        super();
        this.selection = selection;
        this.items = items;
        this.selectionListener = selectionListener;
    }
}

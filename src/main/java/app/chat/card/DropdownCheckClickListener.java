/*
 * Handles a tap on a dropdown row's checkbox by toggling that option in the InputCardHolder's
 * shared selectedOptions, then reports the updated selection to the adapter's SelectionCallback in
 * every case. Multiple mode toggles one entry under a selection cap. Single mode replaces the
 * whole selection and refreshes the list.
 */
package app.chat.card;

import android.view.View;
import android.widget.Toast;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class DropdownCheckClickListener implements View.OnClickListener {
    public final DropdownAdapter adapter;
    public final Message.RespondedMessage.Value value;
    public final DropdownViewHolder holder;
    public final String label;

    public DropdownCheckClickListener(DropdownAdapter adapter, Message.RespondedMessage.Value value, DropdownViewHolder holder, String label) {
        this.adapter = adapter;
        this.value = value;
        this.holder = holder;
        this.label = label;
    }

    @Override
    public final void onClick(View it) {
        if (adapter.selection.multiple) {
            if (!adapter.selection.selectedOptions.contains(value)) {
                // A maxSelection of 0 means no cap. With a cap of 3 and 3 options chosen, a fourth
                // tap shows the limit toast and unchecks the box again, since the checkbox has
                // already toggled itself on click.
                if (adapter.selection.maxSelection != 0 && adapter.selection.selectedOptions.size() == adapter.selection.maxSelection) {
                    Toast.makeText(holder.itemParent.getContext(), R.string.livechat_widgets_select_limit_exceed, Toast.LENGTH_SHORT).show();
                    holder.checkBox.setChecked(false);

                } else {
                    holder.checkBox.setChecked(true);
                    adapter.selection.selectedOptions.add(value);
                }
            } else {
                holder.checkBox.setChecked(false);
                adapter.selection.selectedOptions.remove(value);
                // Removing an option also clears selectedValue when its value equals this row's
                // label, ignoring case.
                if (adapter.selection.selectedValue != null && adapter.selection.selectedValue.getValue() != null && adapter.selection.selectedValue.getValue().equalsIgnoreCase(label)) {
                    adapter.selection.selectedValue = null;
                }
            }
        } else {
            if (!adapter.selection.selectedOptions.contains(value)) {
                adapter.selection.selectedOptions.clear();
                adapter.selection.selectedOptions.add(value);
                holder.checkBox.setChecked(true);
            } else {
                adapter.selection.selectedOptions.clear();
                holder.checkBox.setChecked(false);
                if (adapter.selection.selectedValue != null && adapter.selection.selectedValue.getValue() != null && adapter.selection.selectedValue.getValue().equalsIgnoreCase(label)) {
                    adapter.selection.selectedValue = null;
                }
            }
            // Only single mode rebinds every row, so the row of the option that was just replaced
            // shows unchecked.
            adapter.selection.dropdownAdapter.notifyDataSetChanged();
        }
        adapter.selectionListener.onSelected(adapter.selection.selectedOptions, adapter.selectionListener);
    }
}

/*
 * Toggles one dropdown option in the input card's selection when its row is tapped, following
 * multi-select or single-select rules. It then reports the current selection list to the adapter's
 * selection callback.
 */
package app.chat.card;

import android.view.View;
import android.widget.Toast;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import selection.SelectionCallback;

public final class OptionSelectClickListener implements View.OnClickListener {
    public final DropdownAdapter owner;
    public final Message.RespondedMessage.Value option;
    public final DropdownViewHolder holder;
    public final String label;

    public OptionSelectClickListener(DropdownAdapter owner, Message.RespondedMessage.Value option, DropdownViewHolder holder, String label) {
        this.owner = owner;
        this.option = option;
        this.holder = holder;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        DropdownAdapter adapter = this.owner;
        InputCardHolder inputCard = adapter.selection;
        // inputCard and selection both read adapter.selection, so they refer to the same holder.
        boolean multiple = inputCard.multiple;
        Message.RespondedMessage.Value option = this.option;

        InputCardHolder selection = adapter.selection;
        final DropdownViewHolder holder = this.holder;
        if (multiple) {
            if (!inputCard.selectedOptions.contains(option)) {
                // In multi-select, a new option is refused with a toast once the count reaches
                // maxSelection, where 0 means no limit. With maxSelection 3 and three already
                // picked, a fourth tap leaves its checkbox unchecked.
                if (selection.maxSelection != 0 && selection.selectedOptions.size() == selection.maxSelection) {
                    Toast.makeText(holder.itemParent.getContext(), R.string.livechat_widgets_select_limit_exceed, Toast.LENGTH_SHORT).show();
                } else {
                    holder.checkBox.setChecked(true);
                    selection.selectedOptions.add(option);
                }
            } else {
                holder.checkBox.setChecked(false);
                selection.selectedOptions.remove(option);
                // Removing an option also clears selectedValue when that value's label matches
                // this row's label, ignoring case.
                Message.RespondedMessage.Value input = selection.selectedValue;
                if (input != null && input.getLabel() != null && selection.selectedValue.getLabel().equalsIgnoreCase(this.label)) {
                    selection.selectedValue = null;
                }
            }
        } else {
            // In single-select, selectedValue is always cleared. The list then holds just this
            // option, or becomes empty if it was already picked. notifyDataSetChanged redraws the
            // other rows so their checkboxes follow.
            inputCard.selectedValue = null;
            if (!inputCard.selectedOptions.contains(option)) {
                selection.selectedOptions.clear();
                selection.selectedOptions.add(option);
                holder.checkBox.setChecked(true);
            } else {
                selection.selectedOptions.clear();
                holder.checkBox.setChecked(false);
            }
            selection.dropdownAdapter.notifyDataSetChanged();
        }
        // The callback runs on every tap, including a refused one, and receives the selection list
        // itself.
        final SelectionCallback selectionListener = adapter.selectionListener;
        selectionListener.onSelectionChanged(selection.selectedOptions, selectionListener);
    }
}

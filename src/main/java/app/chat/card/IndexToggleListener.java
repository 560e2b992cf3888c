/*
 * Toggles one dropdown option in a selection list when its row is clicked, reading the option from
 * the dropdown adapter's items at a fixed index and then reporting the updated list to a
 * SelectionCallback.
 */
package app.chat.card;

import android.view.View;

import com.google.gson.JsonObject;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;

import selection.SelectionCallback;

public final class IndexToggleListener implements View.OnClickListener {
    public final SelectionCallback callback;
    public final InputCardHolder adapter;
    public final int index;
    public final ArrayList selected;

    public IndexToggleListener(InputCardHolder inputCardHolder, ArrayList selected, int index, SelectionCallback selectionCallback) {
        this.adapter = inputCardHolder;
        this.selected = selected;
        this.index = index;
        this.callback = selectionCallback;
    }

    @Override
    public final void onClick(View view) {
        InputCardHolder holder = this.adapter;

        // Only a refresh is requested here; the rows rebind in a later layout pass, after the
        // toggle below has changed the list.
        holder.dropdownAdapter.notifyDataSetChanged();

        ArrayList selected = this.selected;
         // The value is the dropdown's option at index, so it is added when not yet selected.
         JsonObject option = holder.dropdownAdapter.items.get(this.index).getAsJsonObject();
         // A JSON null label becomes a null label in the value.
         Message.RespondedMessage.Value value = new Message.RespondedMessage.Value(option.get("value").getAsString(), option.get("label").isJsonNull() ? null : option.get("label").getAsString());
        if (!selected.contains(value)) {
            selected.add(value);
        } else {
            selected.remove(value);
        }
        // When the last option is deselected, the holder's selectedValue is cleared as well.
        if (selected.isEmpty()) {
            holder.selectedValue = null;
        }
        this.callback.onSelectionChanged(selected, this.callback);


    }
}

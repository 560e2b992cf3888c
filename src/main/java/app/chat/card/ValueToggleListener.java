/*
 * Toggles a fixed value in the selection list passed in at construction when its view is clicked:
 * a value that contains does not find is added, and one it finds is removed. Emptying the list
 * also clears the holder's selectedValue. Unlike the index-based listener, this one notifies no
 * callback.
 */
package app.chat.card;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;

public final class ValueToggleListener implements View.OnClickListener {
    public final InputCardHolder adapter;
    public final ArrayList selected;
    public final Message.RespondedMessage.Value value;
    public ValueToggleListener(InputCardHolder adapter, ArrayList selected, Message.RespondedMessage.Value value) {
        this.adapter = adapter;
        this.selected = selected;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        InputCardHolder holder = this.adapter;

        holder.dropdownAdapter.notifyDataSetChanged();
        ArrayList selected = this.selected;
        Message.RespondedMessage.Value value = this.value;
        if (!selected.contains(value)) {
            selected.add(value);
        } else {
            selected.remove(value);
        }
        if (selected.isEmpty()) {
            holder.selectedValue = null;
        }
    }
}

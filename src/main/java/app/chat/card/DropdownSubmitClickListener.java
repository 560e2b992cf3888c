/*
 * Validates and submits the options picked in an input card's dropdown dialog. Too few picks raise
 * an error; otherwise the labels and the options as JSON go out as the card's answer and the
 * dialog closes.
 */
package app.chat.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.network.ExtrasSerializer;
import androidx.appcompat.app.AlertDialog;

public final class DropdownSubmitClickListener implements View.OnClickListener {
    public final InputCardHolder holder;
    public final AlertDialog dialog;

    public DropdownSubmitClickListener(InputCardHolder holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        InputCardHolder holder = this.holder;
        // With nothing picked, the holder reports the error itself. With one or more but fewer
        // than minSelection (say 1 of 2), a toast names the required count.
        if (holder.selectedOptions.size() > 0) {
            if (holder.selectedOptions.size() < holder.minSelection) {
                Toast.makeText(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.minimum_selections_are_required, Integer.valueOf(holder.minSelection)), Toast.LENGTH_SHORT).show();
                return;
            }
            // Labels are joined with ", " (for example "Red, Blue"). The dialog closes and the
            // selection resets only when sending returns true, so a refused send keeps both.
            if (holder.changeListener.sendRespondedMessage(TextUtils.join(", ", Message.RespondedMessage.Value.getLabels(holder.selectedOptions)), Message.Type.WidgetInputDropdown, ExtrasSerializer.serializer.toJson(holder.selectedOptions), null)) {
                dialog.dismiss();
                holder.selectedOptions.clear();
            }
        } else {
            holder.showMinimumSelectionError(holder.minSelection);
        }
    }
}

/*
 * Handles a tap on one option chip of a selection card. On a single-selection card the tapped
 * value is sent at once through the holder's actionListener, and no state is kept. On other cards
 * the tap toggles the choice in the holder's shared lists. Plain options (null itemId) go in
 * selectedValues, and object options go in selectedItems as id/text Hashtables. The tap recolours
 * the chip and refuses additions past the limit with a toast. It also sets the submit text's
 * alpha, which SelectionCardHolder.onClick reads to decide whether to send.
 */
package app.chat.card;

import app.chat.ui.ChatFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Hashtable;

import theme.ColorUtils;

public final class ChoiceClickListener implements View.OnClickListener {
    /**
     * Chip label, used both as the stored choice and as the sent text.
     */
    public final String value;
    public final SelectionCardHolder holder;
    public final LinearLayout chipLayout;
    public final TextView chipText;
    public final CardView chipCard;
    /**
     * Null for plain string options and the option id for object options; it decides which holder
     * list this chip edits.
     */
    public final String itemId;
    /**
     * Zero means no upper limit on how many chips may be chosen.
     */
    public final int selectionLimit;
    public final int minSelection;

    public ChoiceClickListener(SelectionCardHolder holder, String value, String itemId, LinearLayout chipLayout, TextView chipText, int selectionLimit, CardView chipCard, int minSelection) {

        this.holder = holder;
        this.value = value;
        this.itemId = itemId;
        this.chipLayout = chipLayout;
        this.chipText = chipText;
        this.selectionLimit = selectionLimit;
        this.chipCard = chipCard;
        this.minSelection = minSelection;
    }

    @Override
    public void onClick(View v) {
        if (holder.cardType == Message.Type.WidgetSingleSelection) {
            ChatFragment chatFragment = holder.actionListener;
            if (chatFragment != null) {
                chatFragment.sendRespondedMessage(value, Message.Type.WidgetSingleSelection, value, itemId);
            }
            // Single selection ends here, so the multi-select colour and alpha logic below never
            // runs for it.
            return;
        }
        if (itemId == null) {
            // Removal is checked before the limit, so a chosen chip can always be deselected even
            // when the limit is reached.
            boolean isFound = holder.selectedValues.contains(value);
            if (isFound) {
                holder.selectedValues.remove(value);
                chipLayout.setBackgroundColor(ColorUtils.resolveAttrColor(chipLayout.getContext(), R.attr.siq_chat_card_multipleselection_unselected_backgroundcolor));
                chipText.setTextColor(ColorUtils.resolveAttrColor(chipText.getContext(), R.attr.siq_chat_card_multipleselection_unselected_textcolor));
            } else {
                // With limit 3 and three values chosen, a fourth new chip only shows the toast and
                // stays unselected.
                if (selectionLimit != 0 && holder.selectedValues.size() == selectionLimit) {
                    Toast.makeText(chipCard.getContext(), R.string.livechat_widgets_select_limit_exceed, Toast.LENGTH_SHORT).show();
                } else {
                    holder.selectedValues.add(value);
                    chipLayout.setBackgroundColor(ColorUtils.resolveAttrColor(chipLayout.getContext(), R.attr.siq_chat_card_multipleselection_selected_backgroundcolor));
                    chipText.setTextColor(ColorUtils.resolveAttrColor(chipText.getContext(), R.attr.siq_chat_card_multipleselection_selected_textcolor));
                }
            }
            // With minSelection 2 and one choice, the alpha is 0.38 and the holder shows an error
            // instead of sending. A second choice raises it to 1.
            if (holder.selectedValues.size() < minSelection) {
                holder.buttonText.setAlpha(0.38f);
            } else {
                holder.buttonText.setAlpha(1);
            }
        } else {
            boolean isFound = false;
            for (int i = 0; i < holder.selectedItems.size(); i++) {
                // Entries are matched on their stored text ignoring case, not on id, so options
                // whose texts differ only in case share one entry.
                Hashtable<String, String> item = (Hashtable<String, String>) holder.selectedItems.get(i);
                if (item != null && value.equalsIgnoreCase(LiveChatUtil.getString(item.get("text")))) {
                    // Breaking right after removing by index keeps the loop from reading past the
                    // shifted list.
                    holder.selectedItems.remove(i);
                    isFound = true;
                    chipLayout.setBackgroundColor(ColorUtils.resolveAttrColor(chipLayout.getContext(), R.attr.siq_chat_card_multipleselection_unselected_backgroundcolor));
                    chipText.setTextColor(ColorUtils.resolveAttrColor(chipText.getContext(), R.attr.siq_chat_card_multipleselection_unselected_textcolor));
                    break;
                }
            }
            if (!isFound) {
                if (selectionLimit != 0 && holder.selectedItems.size() == selectionLimit) {
                    Toast.makeText(chipCard.getContext(), R.string.livechat_widgets_select_limit_exceed, Toast.LENGTH_SHORT).show();
                } else {
                    // The stored entry keeps both id and text; the holder later joins the texts
                    // for display and sends the whole list as JSON.
                    Hashtable<String, String> newItem = new Hashtable<>();
                    newItem.put("id", itemId);
                    newItem.put("text", value);
                    holder.selectedItems.add(newItem);
                    chipLayout.setBackgroundColor(ColorUtils.resolveAttrColor(chipLayout.getContext(), R.attr.siq_chat_card_multipleselection_selected_backgroundcolor));
                    chipText.setTextColor(ColorUtils.resolveAttrColor(chipText.getContext(), R.attr.siq_chat_card_multipleselection_selected_textcolor));
                }
            }

            if (holder.selectedItems.size() < minSelection) {
                holder.buttonText.setAlpha(0.38f);
            } else {
                holder.buttonText.setAlpha(1);
            }

        }
    }
}

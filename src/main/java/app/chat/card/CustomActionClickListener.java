/*
 * Handles a click on a custom action in a card. It first searches the shared PendingItems list for
 * a record with the same chat id, key, type, value and group, and stops if it finds one. Otherwise
 * it appends a new record and passes a CustomAction to ActionManager.handler. The list is static
 * state that is read and then written back here, so once an action is recorded, further clicks
 * with the same values are ignored. When no handler is registered, nothing is recorded or sent.
 */
package app.chat.card;

import app.ui.actions.ActionManager;
import app.ui.actions.CustomAction;
import app.ui.actions.CustomActionRecord;
import device.TimeUtils;
import livechat.common.PendingItems;

import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public final class CustomActionClickListener implements View.OnClickListener {
    public final CardHolder holder;

    public final String actionKey;
    public final String actionType;
    public final String actionValue;
    public final String actionGroup;

    public CustomActionClickListener(CardHolder holder, String actionKey, String actionType, String actionValue, String actionGroup) {
        this.holder = holder;
        this.actionKey = actionKey;
        this.actionType = actionType;
        this.actionValue = actionValue;
        this.actionGroup = actionGroup;
    }

    @Override
    public void onClick(View v) {
        // Each list entry is a table keyed by chat id, and only the entry for this holder's chat
        // is compared.
        ArrayList<Hashtable<String, CustomActionRecord>> items = PendingItems.items;
        boolean alreadyProcessed = false;

        // An action already recorded for this chat is not sent again
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                Hashtable<String, CustomActionRecord> record = items.get(i);
                if (record != null) {
                    CustomActionRecord existingRecord = record.get(holder.chat.getId());

                    if (existingRecord != null) {
                        // equals is called on the stored record's fields, so those fields must be
                        // non-null; this listener's own fields may be null.
                        if (existingRecord.key.equals(actionKey) && existingRecord.type.equals(actionType) && existingRecord.value.equals(actionValue) && existingRecord.group.equals(actionGroup)) {
                            alreadyProcessed = true;
                            break;
                        }
                    }
                }
            }
        }

        if (alreadyProcessed) {
            return;
        }

        if (ActionManager.handler != null) {
            // The record is stored before the handler runs, so a later identical click counts as
            // already processed even if the handler throws.
            CustomActionRecord customActionRecord = new CustomActionRecord(holder.chat.getId(), actionKey, actionGroup, actionValue, actionType, null, null, TimeUtils.now(), null);
            if (items == null) {
                items = new ArrayList<>();
            }
            Hashtable<String, CustomActionRecord> hash = new Hashtable<>();
            hash.put(holder.chat.getId(), customActionRecord);
            items.add(hash);
            // Writing the list back matters when it was created just above; otherwise the same
            // list is assigned again.
            PendingItems.items = items;

            CustomAction customAction = new CustomAction(actionKey, actionGroup, actionValue, actionType);

            try {
                ActionManager.handler.handleCustomAction(customAction, new ActionResultCallback(this, customAction, 3));
                // The adapter is refreshed only if handleCustomAction returns normally; an
                // exception from either call is logged and not rethrown.
                MessageListAdapter.notifyAdapter(holder.adapter);
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
        }
    }
}

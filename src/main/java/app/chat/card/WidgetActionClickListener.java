/*
 * Sends a reply when a widget action is clicked. The holder's resource title and id go into an
 * element object, and the action is serialized with the shared Gson instance. Both are sent as
 * extras along with the text "title - label", using the WidgetMultipleProduct message type.
 */
package app.chat.card;

import app.network.ExtrasSerializer;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class WidgetActionClickListener implements View.OnClickListener {

    public final CardHolder holder;
    public final Message.Meta.Action action;


    public WidgetActionClickListener(CardHolder holder, Message.Meta.Action action) {
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        Gson gson = ExtrasSerializer.gson;
        JsonObject extras = new JsonObject();
        JsonObject element = new JsonObject();
        // Title and id are added only when non-null, so element can be empty.
        if (holder.resource.getTitle() != null)
            element.addProperty("title", holder.resource.getTitle());
        if (holder.resource.getId() != null)
            element.addProperty("id", holder.resource.getId());
        JsonElement jsonObject = gson.toJsonTree(action);
        extras.add("action", jsonObject);
        extras.add("element", element);

        MessageListAdapter adapter = holder.adapter;

        boolean isSent = adapter.actionHandler.sendRespondedMessage(holder.resource.getTitle() + " - " + action.getLabel(), Message.Type.WidgetMultipleProduct, extras, null);
        // Pending actions are cleared only when sending reports success; if it fails, they are
        // kept.
        if (isSent) {
            adapter.pendingActions.clear();
        }
    }
}

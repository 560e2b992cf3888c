/*
 * Click listener that hands an action's link to LiveChatUtil.handleUri along with the clicked
 * view's context, instead of opening it through openUrl.
 */
package app.chat.card;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class ActionUriClickListener implements View.OnClickListener {

    public final Message.Meta.Action action;

    public ActionUriClickListener(Message.Meta.Action action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        LiveChatUtil.handleUri(view.getContext(), action.getLink());
    }
}

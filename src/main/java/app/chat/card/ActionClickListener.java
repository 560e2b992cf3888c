/*
 * Opens the action's link through LiveChatUtil.openUrl whenever the attached view is clicked. The
 * action is fixed when the listener is built.
 */
package app.chat.card;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class ActionClickListener implements View.OnClickListener {
    public final Message.Meta.Action action;

    public ActionClickListener(Message.Meta.Action action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        LiveChatUtil.openUrl(action.getLink());
    }
}

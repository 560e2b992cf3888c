/*
 * Opens an action's link as a URL when the attached view is clicked, by passing the link to
 * LiveChatUtil.openUrl; the action is fixed when the listener is built.
 */
package app.chat.card;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class ActionLinkClickListener implements View.OnClickListener {

    public final Message.Meta.Action action;

    public ActionLinkClickListener(Message.Meta.Action action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // The link is read at click time from the stored action.
        LiveChatUtil.openUrl(action.getLink());
    }
}

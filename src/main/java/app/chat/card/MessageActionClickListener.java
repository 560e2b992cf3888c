/*
 * Forwards a click to the callback of the given MessageListAdapter, passing the message and action
 * index to openCardElementImage. The callback field is read only when the click happens.
 */
package app.chat.card;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class MessageActionClickListener implements View.OnClickListener {

    public final MessageListAdapter holder;
    public final Message message;
    public final int actionIndex;

    public MessageActionClickListener(MessageListAdapter holder, Message message, int actionIndex) {
        this.holder = holder;
        this.message = message;
        this.actionIndex = actionIndex;
    }

    @Override
    public void onClick(View view) {
        {
            holder.callback.openCardElementImage(message, actionIndex);
        }
    }
}

/*
 * Binds the request-log info row. Its text always comes from a fixed string resource, not from the
 * message content. The request-log button is shown with a click dispatcher only when the chat is
 * non-null and its status is 2, and is hidden otherwise.
 */
package app.chat.card;

import app.chat.ui.ChatFragment;
import app.imageviewer.ClickDispatcher;
import chat.messages.info.ChatAdapter;

import android.view.View;
import android.widget.TextView;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class RequestLogHolder extends BaseMessageHolder {

    public ChatFragment actionHandler;

    public TextView requestLogButton;

    public RequestLogHolder(View view) {
        super(view);
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        // The message and action listener are still passed so that formatting can use them, even
        // though the text itself is the resource string.
        ChatAdapter.setFormattedText(getContentView(), getResources().getString(R.string.livechat_requestlog_info), message, getActionListener());

        // This local variable shadows the field but refers to the same view.
        TextView requestLogButton = this.requestLogButton;

        if (chat != null && chat.getStatus() == 2) {
            requestLogButton.setVisibility(View.VISIBLE);
            requestLogButton.setOnClickListener(new ClickDispatcher(this, 11));
        } else {
            requestLogButton.setVisibility(View.GONE);
        }
    }
}

/*
 * Binds a message that can offer an inline pre-chat form button. The content is formatted and the
 * button label is set from a string resource. The button is shown with a click dispatcher only
 * when the listed conditions hold; otherwise it is hidden.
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

public final class PreChatButtonHolder extends BaseMessageHolder {
    public TextView prechatButton;
    public ChatFragment actionHandler;


    public PreChatButtonHolder(View view) {
        super(view);
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        ChatAdapter.setFormattedText(getContentView(), message.getContent(), message, getActionListener());
        prechatButton.setText(R.string.livechat_messages_prechatform_inline_button);

        // The button is offered only on the last message of a chat in one of these states
        if (message.isLastMessage() && message.getMeta() != null && (Boolean.TRUE.equals(message.getMeta().getHideInput())) && chat != null && (chat.getStatus() == 1 || chat.getStatus() == 7 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            prechatButton.setVisibility(View.VISIBLE);
            prechatButton.setOnClickListener(new ClickDispatcher(this, 10));
        } else {
            // Setting GONE on every non-matching bind keeps a reused holder from still showing the
            // button from an earlier message.
            prechatButton.setVisibility(View.GONE);
        }

    }
}

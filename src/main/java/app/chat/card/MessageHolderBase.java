package app.chat.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

/**
 * A row's message as its listeners read it: set once a card binds it, and missing until then (an
 * open feedback card binds none, so a tap on it finds none and does nothing).
 */
public class MessageHolderBase extends RecyclerView.ViewHolder {
    public Message message;

    public MessageHolderBase(View itemView) {
        super(itemView);
    }
}

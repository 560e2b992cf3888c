package chat.messages.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;
import java.util.List;

import app.chat.ui.ChatFragment;

/** The chat screen's message list: one row per message of the chat, oldest first. */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageRow> {
    /** Width of the list, kept by the screen for rows that size themselves against it. */
    public static int containerWidth;

    public final ChatFragment chatFragment;
    public SalesIQChat chat;
    public List<Message> messages = new ArrayList<>();

    public ChatAdapter(ChatFragment chatFragment, SalesIQChat chat) {
        this.chatFragment = chatFragment;
        this.chat = chat;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = new ArrayList<>(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public MessageRow onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.siq_item_message, parent, false);
        return new MessageRow(view);
    }

    @Override
    public void onBindViewHolder(MessageRow holder, int position) {
        Message message = messages.get(position);
        holder.text.setText(message.getContent());
    }

    /** One message row: its text. */
    public static class MessageRow extends RecyclerView.ViewHolder {
        public final TextView text;

        public MessageRow(View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.siq_message_text);
        }
    }
}

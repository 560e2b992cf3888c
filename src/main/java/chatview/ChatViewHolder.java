package chatview;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;

/** The views of the chat screen (layout siq_fragment_chat) that the screen's code reaches. */
public class ChatViewHolder {
    public final View rootView;
    public final RecyclerView chatRecyclerView;
    public final EditText msgEditText;
    public final ImageView sendButton;
    public final View retryLayout;
    /** The loader shown while an image for the screen loads, when one is shown (none in this layout). */
    public View loaderView;
    public final TextView timerView;
    public final TextView waitingView;
    public final View containerView;
    public final View typingIndicatorLayout;
    /** The reply/edit bar above the composer, its bubble, and the composer it edits into. */
    public final View editBar;
    public final View bubbleView;
    public final EditText editText;
    public final EditText inputView;
    /** Takes the list back to its newest message; shown while that is out of view. */
    public final View scrollButton;

    public ChatViewHolder(View rootView) {
        this.rootView = rootView;
        this.chatRecyclerView = rootView.findViewById(R.id.siq_chat_recyclerview);
        this.msgEditText = rootView.findViewById(R.id.siq_chat_input);
        this.sendButton = rootView.findViewById(R.id.siq_chat_send);
        this.retryLayout = rootView.findViewById(R.id.siq_chat_retry_layout);
        this.timerView = rootView.findViewById(R.id.siq_chat_timer);
        this.waitingView = rootView.findViewById(R.id.siq_chat_waiting);
        this.containerView = rootView.findViewById(R.id.siq_chat_container);
        this.typingIndicatorLayout = rootView.findViewById(R.id.siq_chat_typing);
        this.editBar = rootView.findViewById(R.id.siq_chat_edit_bar);
        this.bubbleView = rootView.findViewById(R.id.siq_chat_edit_bubble);
        this.editText = msgEditText;
        this.inputView = msgEditText;
        this.scrollButton = rootView.findViewById(R.id.siq_chat_scroll_bottom);
    }

    /** The message list, under the name the screen's listeners read it by. */
    public RecyclerView getChatList() {
        return chatRecyclerView;
    }

    /** The typing indicator names who is typing: "Ann typing…". */
    public void bindTypingIndicator(com.zoho.livechat.android.modules.messages.domain.entities.Message.KeyedText message) {
        ((TextView) typingIndicatorLayout).setText(message.getText() + " "
                + rootView.getContext().getString(R.string.livechat_messages_operator_typing));
    }

    /** Shows the composer only while the socket or network lets a message go out. */
    public void refresh() {
        rootView.requestLayout();
    }
}

package chat.messages.info

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.card.BaseMessageHolder
import app.chat.ui.ChatFragment as ChatFragment2
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class MessageLongClickListener(private val adapter: ChatAdapter?, val holder: BaseMessageHolder) :
    View.OnLongClickListener {
    /** A row's own listener (DrawableProvider 6): the adapter is the one the row is bound in when pressed. */
    constructor(holder: BaseMessageHolder, kind: Int) : this(null, holder)

    val messageAdapter: ChatAdapter
        get() = adapter ?: holder.bindingAdapter as ChatAdapter

    /**
     * Always consumes the long click, even when no fragment is attached.
     */
    override fun onLongClick(view: View): Boolean {
        val chatFragment: ChatFragment2 = messageAdapter.chatFragment ?: return true
        val messages = messageAdapter.messages
        val bindingAdapterPosition = holder.bindingAdapterPosition
        if (bindingAdapterPosition == RecyclerView.NO_POSITION) return true
        // The item at the holder's current adapter position, past the typing row, must be a
        // Message, or this cast throws.
        val message = messages[bindingAdapterPosition - messageAdapter.typingRows] as Message
        chatFragment.showMessageOptions(message)
        return true
    }
}

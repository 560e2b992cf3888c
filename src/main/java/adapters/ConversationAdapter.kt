package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import conversations.ConversationViewHolder
import listeners.FragmentClickListener

/**
 * The rows of the conversations list. One row at a time is expanded (selectedChat); a tap on a
 * row goes to itemClickListener.
 */
class ConversationAdapter : RecyclerView.Adapter<ConversationViewHolder>() {
    var selectedChat: SalesIQChat? = null
    var conversations: List<*>? = null
    var itemClickListener: FragmentClickListener? = null

    /** The rows' chats as a list that is never null. */
    val chats: List<*>
        get() = conversations ?: emptyList<Any>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.siq_item_conversation, parent, false)
        return ConversationViewHolder(view, ConversationViewHolder.ListBinding(this, parent as RecyclerView))
    }

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        val chat = chats[position] as SalesIQChat
        holder.bind(chat, selectedChat?.chid != null && selectedChat?.chid == chat.chid)
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(chat) }
    }

    override fun getItemCount(): Int = chats.size
}

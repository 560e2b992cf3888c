package conversations

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.imageviewer.ClickDispatcher
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat

/**
 * One row of the conversations list: the question, the last message (or who answers), when, the unread count, and
 * (expanded, for ended chats) the department and end time.
 */
class ConversationViewHolder(itemView: View, val listBinding: ListBinding) : RecyclerView.ViewHolder(itemView) {

    /** The list that holds the row: its adapter and its RecyclerView. */
    class ListBinding(val adapter: RecyclerView.Adapter<*>, val container: RecyclerView)

    /** The row's views. */
    class Binding(view: View) {
        val title: TextView = view.findViewById(R.id.siq_conversation_title)
        val subtitle: TextView = view.findViewById(R.id.siq_conversation_subtitle)
        val time: TextView = view.findViewById(R.id.siq_conversation_time)
        val unread: TextView = view.findViewById(R.id.siq_conversation_unread)
        val details: TextView = view.findViewById(R.id.siq_conversation_details)
        val expandIcon: ImageView = view.findViewById(R.id.siq_conversation_expand)
        val detailsGroup: Group = view.findViewById(R.id.siq_conversation_details_group)
    }

    val binding = Binding(itemView)
    var chat: SalesIQChat? = null

    init {
        // The arrow expands or collapses the row's details (ClickDispatcher kind 6); a tap on the
        // rest of the row opens the chat.
        binding.expandIcon.setOnClickListener(ClickDispatcher(this, 6))
    }

    fun bind(chat: SalesIQChat, expanded: Boolean) {
        this.chat = chat
        val context = itemView.context
        binding.title.text = chat.question ?: chat.departmentName ?: ""
        // The chat's last message (an operator's reply, a card's text) when it has one with text, else who answers.
        binding.subtitle.text = chat.lastMessage?.content?.takeIf { it.isNotEmpty() } ?: chat.attenderName ?: chat.departmentName ?: ""
        binding.time.text = if (chat.lastmsgtime > 0) {
            DateUtils.getRelativeTimeSpanString(chat.lastmsgtime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
        } else ""
        binding.unread.text = chat.unreadCount.toString()
        binding.unread.visibility = if (chat.unreadCount > 0) View.VISIBLE else View.GONE
        val endTime = chat.endTime
        binding.details.text = context.getString(
            R.string.siq_conversation_details,
            chat.departmentName ?: "",
            if (endTime != null && endTime > 0) DateUtils.formatDateTime(context, endTime, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME) else ""
        )
        // Only ended (4) and closed (3) chats have details to expand.
        binding.expandIcon.visibility = if (chat.status == 3 || chat.status == 4) View.VISIBLE else View.GONE
        if (expanded) expand() else collapse()
    }

    fun expand() {
        binding.detailsGroup.visibility = View.VISIBLE
        binding.expandIcon.rotation = 180f
    }

    fun collapse() {
        binding.detailsGroup.visibility = View.GONE
        binding.expandIcon.rotation = 0f
    }
}

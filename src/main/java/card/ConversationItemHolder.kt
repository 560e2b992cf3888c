package card

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chatlist.ChatListCallbacks

/** A conversation row whose tap opens its chat through the list's [callbacks]. */
class ConversationItemHolder(itemView: View, @JvmField val callbacks: ChatListCallbacks) : RecyclerView.ViewHolder(itemView)

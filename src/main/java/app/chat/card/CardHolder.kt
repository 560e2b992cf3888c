package app.chat.card

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** One action button of a carousel card: the element it acts on, its list and the chat. */
class CardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var resource: Message.Meta.Element? = null

    @JvmField
    var adapter: MessageListAdapter? = null

    @JvmField
    var chat: SalesIQChat? = null
}

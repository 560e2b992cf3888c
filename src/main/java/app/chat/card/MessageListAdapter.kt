package app.chat.card

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatFragment
import com.simpfy.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import device.DeviceInfo
import theme.ColorUtils

/**
 * A carousel card's action buttons. A tap acts on the element the image strip shows: a client
 * action goes to the host app's handler, an action with a link opens it, any other is sent as the
 * visitor's answer naming the element.
 */
class MessageListAdapter(
    @JvmField val owner: CardMessageViewHolder,
    actions: List<Message.Meta.Action>,
    @JvmField val displayCard: Message.Meta.DisplayCard?,
    @JvmField val message: Message
) : RecyclerView.Adapter<CardHolder>() {

    /** The chat screen: it opens the elements' images and sends the chosen action. */
    @JvmField
    val callback: ChatFragment = owner.listener

    @JvmField
    val actionHandler: ChatFragment = owner.listener

    /** The actions still offered (cleared once one was sent). */
    @JvmField
    val pendingActions: MutableList<Message.Meta.Action> = ArrayList(actions)

    override fun getItemCount(): Int = pendingActions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val button = TextView(parent.context)
        val padding = DeviceInfo.dpToPx(10f)
        button.setPadding(padding, padding, padding, padding)
        button.typeface = DeviceInfo.getFonts().mediumFont
        button.setTextColor(ColorUtils.resolveColor(parent.context, R.attr.colorAccent))
        button.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return CardHolder(button).also { it.adapter = this }
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val action = pendingActions[position]
        val elements = displayCard?.elements
        holder.resource = elements?.getOrNull(owner.selectedAction) ?: elements?.firstOrNull()
        holder.chat = owner.chat
        (holder.itemView as TextView).text = action.label
        holder.itemView.setOnClickListener(
            when {
                "client_action".equals(action.type, ignoreCase = true) -> CustomActionClickListener(
                    holder, action.clientActionName.orEmpty(), action.type.orEmpty(), holder.resource?.id.orEmpty(), message.id
                )
                action.link != null -> ActionClickListener(action)
                else -> WidgetActionClickListener(holder, action)
            }
        )
    }

    companion object {
        /** Shows the card's buttons again (after the host app answered a custom action). */
        @JvmStatic
        fun notifyAdapter(adapter: MessageListAdapter?) {
            adapter?.notifyDataSetChanged()
        }
    }
}

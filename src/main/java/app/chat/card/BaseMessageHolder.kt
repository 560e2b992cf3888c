package app.chat.card

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * The row every message card is built on: it keeps the bound chat and message and finds the
 * views every row layout has (the message text and its time).
 */
open class BaseMessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /** The message last bound to this row (both names are read by the cards and their listeners). */
    @JvmField
    var currentMessage: Message? = null

    @JvmField
    var message: Message? = null

    @JvmField
    var chat: SalesIQChat? = null

    /** Handed to the text binder with the row's text, for taps on the links in it. */
    @JvmField
    var actionListener: Any? = null

    val context: Context
        get() = itemView.context

    val resources: Resources
        get() = itemView.resources

    fun getActionListener(): Any? = actionListener

    /** The row's message text. */
    fun getContentView(): TextView = itemView.findViewById<TextView>(R.id.siq_message_text)!!

    /** The row's time label. */
    fun getTimeView(): TextView = itemView.findViewById<TextView>(R.id.siq_message_time_text_view)!!

    /** Keeps the chat and message; cards call this first, then fill their own views. */
    open fun bind(chat: SalesIQChat?, message: Message) {
        this.chat = chat
        this.currentMessage = message
        this.message = message
    }

    open fun bindMessage(chat: SalesIQChat?, message: Message) {
        bind(chat, message)
    }

    /** Shows the message's time under the row, or hides the label when the message has none. */
    fun bindFooter(message: Message) {
        val time = message.formattedClientTime
        val timeView = getTimeView()
        timeView.text = time
        timeView.visibility = if (time.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

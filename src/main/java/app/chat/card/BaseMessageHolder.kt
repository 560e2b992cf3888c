package app.chat.card

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import dimens.DimenUtils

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

    /** The chat screen the row's answers go to (suggestions, widget responses). */
    @JvmField
    var chatViewCallback: Any? = null

    /** The message bubble; suggestions that leave collapse it to wrap its text. */
    @JvmField
    var messageContainer: View? = itemView.findViewById(R.id.siq_message_container)

    /** The row's suggestion chips (recycler form), under the bubble of the last message. */
    lateinit var suggestionsRecycler: RecyclerView

    /** The row's suggestion chips (wrapping form). */
    lateinit var suggestionsLayout: FlexboxLayout

    init {
        itemView.findViewById<RecyclerView>(R.id.siq_suggestions_recycler)?.let { suggestionsRecycler = it }
    }

    val context: Context
        get() = itemView.context

    val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(itemView.context)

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
        bindSuggestions(chat, message)
    }

    /**
     * A suggestions widget, or a campaign message with suggestions, offers its chips only while it
     * is the chat's last message and the chat is open (status 2, 5 or 6); a tap sends the chip's
     * text.
     */
    private fun bindSuggestions(chat: SalesIQChat?, message: Message) {
        if (!::suggestionsRecycler.isInitialized) return
        val recycler = suggestionsRecycler
        val open = chat != null && (chat.status == 2 || chat.status == 5 || chat.status == 6)
        val widgetItems = message.meta?.displayCard?.suggestions
        val campaignItems = message.meta?.suggestions
        val adapter = when {
            !message.isLastMessage || !open -> null
            message.messageType == Message.f_2.WidgetSuggestions && !widgetItems.isNullOrEmpty() ->
                WidgetSuggestionsAdapter(this, widgetItems)
            !campaignItems.isNullOrEmpty() -> MetaSuggestionsAdapter(this, campaignItems)
            else -> null
        }
        if (adapter != null) {
            recycler.visibility = View.VISIBLE
            if (recycler.layoutManager == null) {
                recycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }
        } else {
            recycler.visibility = View.GONE
        }
        recycler.adapter = adapter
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

    companion object {
        /** Corner radius of chips and cards: 12 dp. */
        @JvmStatic
        fun getCornerRadius(): Float = DimenUtils.dpFloatToPx(12f)

        /** Takes the chips away once one was sent and lets the bubble wrap its text again. */
        @JvmStatic
        fun animateSuggestionsOut(container: View?, suggestions: FlexboxLayout?) {
            val chips = suggestions ?: return
            chips.animate().alpha(0f).setDuration(200).withEndAction {
                chips.visibility = View.GONE
                chips.alpha = 1f
                container?.requestLayout()
            }.start()
        }
    }
}

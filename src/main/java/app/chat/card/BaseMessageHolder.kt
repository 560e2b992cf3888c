package app.chat.card

import android.content.Context
import android.content.res.Resources
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatFragment
import com.google.android.flexbox.FlexboxLayout
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import device.DeviceInfo
import dimens.DimenUtils
import listener.ChatInputListener
import theme.ColorUtils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The row every message card is built on: it keeps the bound chat and message and finds the
 * views every row layout has (the message text and its time).
 */
open class BaseMessageHolder(itemView: View) : MessageHolderBase(itemView) {

    constructor(itemView: View, listener: ChatInputListener?) : this(itemView) {
        messageListener = listener
    }

    /** The chat screen that input cards report to. */
    @JvmField
    var messageListener: ChatInputListener? = null

    /** The layout a card's extra views go in, where a card keeps one apart from its row. */
    @JvmField
    var containerLayout: View? = null

    /** The row's outer layout, where a card keeps one apart from its row. */
    @JvmField
    var parentLayout: View? = null

    /** The chat screen a card opens images and media through. */
    @JvmField
    var chatListener: ChatFragment? = null

    /** A card's content block and its card frame, where a card keeps them apart from its row. */
    @JvmField
    var contentLayout: View? = null

    @JvmField
    var cardContainer: androidx.constraintlayout.widget.ConstraintLayout? = null

    /** Long-press on a row opens the message's options. */
    @JvmField
    var longClickListener: View.OnLongClickListener? = null

    fun getLongClickListener(): View.OnLongClickListener? = longClickListener

    /** The card's bubble, where a card keeps one apart from its row. */
    @JvmField
    var messageLayout: View? = null

    /** The message last bound to this row (both names are read by the cards and their listeners). */
    @JvmField
    var currentMessage: Message? = null

    @JvmField
    var chat: SalesIQChat? = null

    /** Handed to the text binder with the row's text, for taps on the links in it. */
    @JvmField
    var actionListener: Any? = null

    /** A skip that could not go out for want of a network: the next tap on skip tries again (ChatActionClickListener 1). */
    @JvmField
    var isOfflineRetryPending: Boolean = false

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

    /** The context the row's views live in (the chat activity). */
    val hostContext: Context
        get() = itemView.context

    fun getViewContext(): Context = itemView.context

    fun getApplicationContext(): Context = itemView.context.applicationContext

    /** The sender's avatar, the row's status icon and its bubble. */
    fun getAvatarView(): View = itemView.findViewById(R.id.siq_message_avatar)!!

    fun getIconView(): android.widget.ImageView = itemView.findViewById(R.id.siq_message_icon)!!

    fun getBubbleView(): View = messageContainer ?: itemView

    val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(itemView.context)

    val resources: Resources
        get() = itemView.resources

    fun getActionListener(): Any? = actionListener

    /** The row's message text. */
    fun getContentView(): TextView = itemView.findViewById<TextView>(R.id.siq_message_text)!!

    fun getMessageView(): TextView = getContentView()

    fun getMessageTextView(): TextView = getContentView()

    fun getMessageText(): TextView = getContentView()

    /** The row's own time label (cards with their own label return it). */
    open fun getTimeText(): TextView = getTimeView()

    /** Whether the bound message came from the other side (only the visitor's own carry a visitor id). */
    fun isOperator(): Boolean = currentMessage?.visitorId == null

    fun isOperatorMessage(): Boolean = isOperator()

    fun isIncoming(): Boolean = isOperator()

    fun isGrouped(): Boolean = isOperator()

    fun shouldShowSender(): Boolean = isOperator()

    fun isPlaying(): Boolean = isOperator()

    /** The view a card's text is measured and shown in, and the side it is styled for. */
    fun textMeasurer(): TextView = getContentView()

    fun messageStyle(): Boolean = isOperator()

    /** Tells the visitor how many options a selection card needs before it can be sent. */
    fun showSelectionError(minimum: Int) {
        Toast.makeText(context, context.getString(R.string.minimum_selections_are_required, minimum), Toast.LENGTH_SHORT).show()
    }

    fun showMinimumSelectionError(minimum: Int) = showSelectionError(minimum)

    fun requestInputFocus(input: EditText) = focusInput(input)

    /** Text typed into a card's field goes to the card (when it watches its text). */
    fun registerInput(input: EditText) {
        if (this is TextWatcher) {
            input.removeTextChangedListener(this)
            input.addTextChangedListener(this)
        }
    }

    /** A card's input field: the chat's typeface, and its text watched by the card. */
    fun applyInputStyle(input: EditText) {
        input.typeface = DeviceInfo.getFonts().regular
        registerInput(input)
    }

    /** Fills the view with the theme colour of the attribute, its corners rounded by radius px. */
    fun applyStroke(view: View, radius: Int, colorAttr: Int) {
        view.background = ColorUtils.createRoundedBackground(ColorUtils.resolveColor(view.context, colorAttr), radius.toFloat(), 0, 0)
    }

    fun setRoundedBackground(view: View, radius: Int, colorAttr: Int) = applyStroke(view, radius, colorAttr)

    /** The card's bubble in the theme colour of the attribute, with the cards' corner radius. */
    fun setBubbleColor(view: View, colorAttr: Int) = applyBubbleColor(view, colorAttr)

    /**
     * A card shows its time in its own label; with nothing else shown in the card
     * (onlyText), the label goes and the row's footer shows the time instead.
     */
    fun bindTime(message: Message, onlyText: Boolean, timeView: TextView) {
        val footer = itemView.findViewById<TextView>(R.id.siq_message_time_text_view)
        if (onlyText) {
            timeView.visibility = View.GONE
            if (footer != null) bindFooter(message)
        } else {
            timeView.visibility = View.VISIBLE
            timeView.text = message.formattedClientTime
            footer?.visibility = View.GONE
        }
    }

    fun bindTimeView(message: Message, onlyText: Boolean, timeView: TextView) = bindTime(message, onlyText, timeView)

    fun bindFooter(message: Message, onlyText: Boolean, timeView: TextView) = bindTime(message, onlyText, timeView)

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
            message.messageType == Message.Type.WidgetSuggestions && !widgetItems.isNullOrEmpty() ->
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

    /**
     * A tap on a file or audio row's status icon: a message that failed to go out is sent again
     * (its icon turns to the cancel icon while it uploads); then [onDone] rebinds the row.
     */
    fun runAction(chat: SalesIQChat?, message: Message, statusIcon: android.widget.ImageView?, fragment: ChatFragment?, onDone: (SalesIQChat?, Message) -> Unit) {
        var current = message
        if (Message.Status.isFailed(message.status) && fragment != null) {
            current = message.copy(status = Message.Status.Sending)
            fragment.chatViewModel.syncMessage(current, false)
            statusIcon?.setImageResource(R.drawable.salesiq_vector_cancel_light)
        }
        onDone(chat, current)
    }

    /** The row's main text, for cards that keep it apart. */
    open fun getPrimaryText(): TextView? = itemView.findViewById(R.id.siq_message_text)

    /** The row's title and subtitle, for cards that have them. */
    open fun getTitleView(): TextView? = itemView.findViewById(R.id.siq_message_title)

    open fun getSubtitleView(): TextView? = itemView.findViewById(R.id.siq_message_subtitle)

    /** The row's status icon, footer (time and status), info line and comment under a file. */
    fun getStatusView(): android.widget.ImageView = itemView.findViewById(R.id.siq_message_status)!!

    fun getFooterView(): View = itemView.findViewById(R.id.siq_message_footer)!!

    fun getInfoView(): TextView = itemView.findViewById(R.id.siq_message_info)!!

    fun getCommentView(): TextView = itemView.findViewById(R.id.siq_message_comment)!!

    /** Only the visitor's own messages show whether they went out. */
    fun canShowStatus(): Boolean = !isOperator()

    fun canUpdateStatus(): Boolean = canShowStatus()

    /**
     * The message's delivery state on the icon (the row's status icon when none is given): a
     * timer while it goes out, a tick once sent, two ticks once read; a failed message is left to
     * the card (it shows retry).
     */
    open fun updateStatusIcon(message: Message, handleVisibility: Boolean, imageView: android.widget.ImageView?) {
        val icon = imageView ?: itemView.findViewById(R.id.siq_message_status) ?: return
        val drawable = when {
            Message.Status.isFailed(message.status) -> return
            message.status == Message.Status.Sent && message.isRead -> R.drawable.ic_salesiq_mobilisten_double_tick
            message.status == Message.Status.Sent -> R.drawable.ic_salesiq_mobilisten_tick
            else -> R.drawable.ic_salesiq_mobilisten_timer
        }
        icon.setImageResource(drawable)
        if (handleVisibility) icon.visibility = View.VISIBLE
    }

    open fun bindPreview(message: Message, handleVisibility: Boolean, imageView: android.widget.ImageView?) =
        updateStatusIcon(message, handleVisibility, imageView)

    fun bindMessageStatus(message: Message) = updateStatusIcon(message, true, getStatusView())

    /** The visitor's own file rows show the time under the comment. */
    fun bindInfo(message: Message) {
        getInfoView().text = message.formattedClientTime
    }

    /** The comment sent with a file or audio message. */
    fun bindComment(message: Message) {
        val comment = getCommentView()
        comment.text = message.comment
        comment.visibility = if (message.hasComment) View.VISIBLE else View.GONE
    }

    /** Before a file row binds, its comment and info lines are hidden. */
    fun prepareViews(message: Message) {
        itemView.findViewById<View>(R.id.siq_message_comment)?.visibility = View.GONE
        itemView.findViewById<View>(R.id.siq_message_info)?.visibility = View.GONE
    }

    /** A changed message (new status, progress) is bound again. */
    open fun onMessageUpdated(message: Message) = bindMessage(chat, message)

    /** Padding inside a file or audio bubble, its corners, and the comment's distance above. */
    fun getBubblePadding(): Int = DimenUtils.dpToPx(4)

    fun getBubbleCorners(): FloatArray = FloatArray(8) { getCornerRadius() }

    fun getCommentTopMargin(): Int = DimenUtils.dpToPx(4)

    /** The download icon of an audio row, tinted for its side and comment state. */
    fun getDownloadDrawable(isOperator: Boolean, hasComment: Boolean): android.graphics.drawable.Drawable? {
        val attr = when {
            isOperator && hasComment -> R.attr.siq_chat_audio_action_icon_color_operator_with_comment
            isOperator -> R.attr.siq_chat_audio_actioniconcolor_operator
            hasComment -> R.attr.siq_chat_audio_action_icon_color_visitor_with_comment
            else -> R.attr.siq_chat_audio_actioniconcolor_visitor
        }
        return ColorUtils.getTintedDrawable(context, R.drawable.salesiq_download_arrow, ColorUtils.resolveColor(context, attr))
    }

    /** A card's bubble in the theme colour of the attribute. */
    fun setBackgroundAttr(view: View, colorAttr: Int) = applyBubbleColor(view, colorAttr)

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

        @JvmStatic
        fun cornerRadius(): Float = getCornerRadius()

        /** Top corners of a card's image or header: large on wide cards, small on narrow ones. */
        @JvmStatic
        fun getCornerRadiusLarge(): Float = DimenUtils.dpFloatToPx(16f)

        @JvmStatic
        fun getCornerRadiusSmall(): Float = DimenUtils.dpFloatToPx(8f)

        /** Space between suggestion chips, and the padding inside one. */
        @JvmStatic
        fun getSuggestionSpacing(): Int = DimenUtils.dpToPx(6)

        @JvmStatic
        fun getSuggestionPadding(): Int = DimenUtils.dpToPx(10)

        /** 16 dp in pixels. */
        @JvmStatic
        val dimen16Scaled: Int
            get() = DimenUtils.dpToPx(16)

        /** A card's bubble in the theme colour of the attribute, with the cards' corner radius. */
        @JvmStatic
        fun applyBubbleColor(view: View, colorAttr: Int) {
            view.background = ColorUtils.createRoundedBackground(ColorUtils.resolveColor(view.context, colorAttr), getCornerRadius(), 0, 0)
        }

        /** The address a chat's attachment downloads from (the server's file URL). */
        @JvmStatic
        fun getAttachmentUrl(chat: SalesIQChat?, attachment: Message.Attachment?): http.HttpUrlBuilder? =
            attachment?.url?.toHttpUrlOrNull()?.let { http.HttpUrlBuilder(it) }

        /** Size of and space between a rating card's stars. */
        @JvmStatic
        fun getIconSize(): Int = DimenUtils.dpToPx(32)

        @JvmStatic
        fun getSpacing(): Int = DimenUtils.dpToPx(6)

        /** Margins and padding of a card's option chips. */
        @JvmStatic
        fun getHorizontalMargin(): Int = DimenUtils.dpToPx(4)

        @JvmStatic
        fun getVerticalMargin(): Int = DimenUtils.dpToPx(4)

        @JvmStatic
        fun getBottomPadding(): Int = DimenUtils.dpToPx(8)

        /** Padding of a dialog's text buttons. */
        @JvmStatic
        fun horizontalPadding(): Int = DimenUtils.dpToPx(12)

        @JvmStatic
        fun verticalPadding(): Int = DimenUtils.dpToPx(8)

        /** Puts the cursor in a card's field, so the visitor can type the answer right away. */
        @JvmStatic
        fun focusInput(input: EditText) {
            input.requestFocus()
        }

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

/*
 * Messages come in oldest first through setMessages, are kept newest first and diffed against the
 * previous list, so only changed rows are redrawn. Each position gets a row type from the
 * message's type, whether it still asks for an answer and what its meta carries.
 * onCreateViewHolder inflates that type's layout and wires the holder's views and listeners to the
 * chat screen, and onBindViewHolder hands the holder the chat and its message. The typing row,
 * when shown, takes position 0, so every message position is offset by typingRows. The companion's
 * text helpers and LinkRenderer all render through setFormattedText.
 */
package chat.messages.info

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.chat.card.AudioMessageHolder
import app.chat.card.BaseMessageHolder
import app.chat.card.EmailInputCard
import app.chat.card.FeedbackViewHolder
import app.chat.card.FileMessageViewHolder
import app.chat.card.NameInputCard
import app.chat.card.PasswordInputCard
import app.chat.card.PhoneCardHolder
import app.chat.card.RatingMessageViewHolder
import app.chat.card.RatingWidgetHolder
import app.chat.card.UrlCardHolder
import app.chat.card.BounceAnimationHolder
import app.chat.card.CardMessageHolder
import app.chat.card.SliderCardHolder
import app.chat.card.SliderValueHandler
import app.messageactions.ActionClickListener
import app.chat.card.MediaCardHolder
import app.chat.card.CardMessageViewHolder
import app.chat.card.DisplayCardHolder
import app.chat.card.DisplayCardViewHolder
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.card.TextMessageViewHolder
import app.chat.card.SelectionCardHolder
import app.chat.card.InputCardHolder
import app.chat.card.ResourceCardHolder
import app.chat.card.SuggestionCardHolder
import app.chat.card.PreChatButtonHolder
import app.chat.card.RequestLogHolder
import app.chat.card.MessageViewHolder
import app.chat.card.AttachmentMessageHolder
import app.chat.card.TimeSlotViewHolder
import app.chat.card.ArticlesButtonHolder
import app.chat.card.InputCardViewHolder
import app.chat.card.ChatActionClickListener
import app.chat.ui.ChatFragment
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import formatting.MessageFormatter

/**
 * The chat's message list: picks a card for each message, creates its row from the card's layout
 * and binds the message into it. While the other side is typing, a typing row closes the list.
 */
class ChatAdapter(
    @JvmField val chatFragment: ChatFragment?,
    chat: SalesIQChat?
) : RecyclerView.Adapter<BaseMessageHolder>() {

    /** The chat the messages belong to; its status decides which cards still take answers. */
    var chat: SalesIQChat? = chat
        set(value) {
            field = value
            // Every row is rebound because each holder gets the chat in bindMessage; a new chat is
            // not diffed.
            notifyDataSetChanged()
        }

    /**
     * Newest first, so index 0 is the newest message. Only setMessages replaces it, so the list
     * DiffUtil takes as old is the one the rows were last told about.
     */
    var messages: List<Message> = ArrayList()
        private set

    /** What the visitor typed into the open input card ("value", and "ccode" for phones). */
    @JvmField
    var inputValues: java.util.Hashtable<String, String>? = null

    /** Whether the typing row is shown after the newest message (position 0, at the bottom). */
    var isTyping: Boolean = false
        /**
         * Only showTyping changes it, right before telling the list about row 0, so typingRows
         * matches what the rows were told.
         */
        private set

    /** The rows before the messages: 1 while the typing row is shown. */
    val typingRows: Int
        get() = if (isTyping) 1 else 0

    /**
     * Takes the chat's messages oldest first and shows them newest first (position 0, laid out at
     * the bottom); only the rows that changed are told, so rows that came in are inserts.
     */
    fun setMessages(messages: List<Message>) {
        // The previous list must be held before it is replaced, since the diff compares it with
        // the new one.
        val old = this.messages
        // asReversed is only a reversed view of the caller's list; the copy keeps the adapter's
        // rows from shifting when the caller's list changes. For example [A, B, C] is kept as [C,
        // B, A], with C at position 0, or 1 while typing is shown.
        val new = ArrayList(messages.asReversed())
        // The new list is in place before any notify call, as the RecyclerView may read the count
        // and bind rows from then on.
        this.messages = new
        // Example: old [B, A], new [C, B, A]. C is reported inserted at 0. B keeps its identity
        // but moved from position 0 to 1, so its contents no longer match and it is reported
        // changed and rebound with isLastMessage false. A is untouched.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            // Rows are matched by uniqueID, so a message whose content changes keeps its row and
            // is reported as a change rather than as a removal plus an insert.
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition].uniqueID == new[newPosition].uniqueID
            // The newest row is bound as the last message, so a row that stops being the newest changes too.
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                old[oldPosition] == new[newPosition] && (oldPosition == 0) == (newPosition == 0)
        }).dispatchUpdatesTo(object : ListUpdateCallback {
            // The messages' rows stand after the typing row.
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + typingRows, count)
            // Example: while the typing row is up, a removal the diff reports at position 2
            // removes list row 3.
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + typingRows, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + typingRows, toPosition + typingRows)
            // This callback has no getChangePayload, so the payload is null and the whole row is
            // rebound.
            override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + typingRows, count, payload)
        })
    }

    fun showTyping(typing: Boolean) {
        // Asking for the current state again does nothing, so the typing row is never inserted
        // twice or removed when absent.
        if (typing == isTyping) return
        // The flag changes before the notify call so getItemCount already counts the typing row,
        // or no longer counts it, as RecyclerView expects.
        isTyping = typing
        if (typing) notifyItemInserted(0) else notifyItemRemoved(0)
    }

    /**
     * Example: five messages with the typing row up make six rows, with the messages at positions
     * 1 to 5.
     */
    override fun getItemCount(): Int = messages.size + typingRows

    override fun getItemViewType(position: Int): Int {
        // While typing is shown only position 0 is the typing row; every other position maps to
        // messages[position - typingRows].
        if (position < typingRows) return TYPE_TYPING
        val message = messages[position - typingRows]
        // A message without a responded message still waits for the visitor's answer; once
        // answered, the branches that check this are skipped and the message falls through to a
        // later branch, possibly down to the text row.
        val asks = message.respondedMessage == null
        // The first matching branch wins, so order settles overlaps: an Article message whose
        // display card has elements is a resource row, not a carousel, and an image or video
        // widget is a media row whatever its display card holds.
        return when {
            message.messageType == Message.Type.InfoMessage -> TYPE_INFO
            message.messageType == Message.Type.Audio -> TYPE_AUDIO
            // The card is the message that asks (it has the input card); the visitor's answer is a plain row.
            message.messageType == Message.Type.WidgetSlider && message.meta?.inputCard != null -> TYPE_SLIDER
            // A range slider without an input card falls through to the later branches like any
            // other message.
            message.messageType == Message.Type.WidgetRangeSlider && message.meta?.inputCard != null -> TYPE_RANGE_SLIDER
            // Media, file, image and upload rows are picked whether the message has been answered
            // or not.
            message.messageType == Message.Type.WidgetImage || message.messageType == Message.Type.WidgetVideo -> TYPE_MEDIA
            message.messageType == Message.Type.File -> TYPE_FILE
            message.messageType == Message.Type.Image || message.messageType == Message.Type.Video -> TYPE_IMAGE
            message.messageType == Message.Type.WidgetFileUpload -> TYPE_FILE_UPLOAD
            // Time slots, calendar and location picker show their one-button card only while
            // unanswered.
            asks && message.messageType == Message.Type.WidgetTimeslots -> TYPE_TIMESLOTS
            asks && message.messageType == Message.Type.WidgetCalendar -> TYPE_CALENDAR
            asks && message.messageType == Message.Type.WidgetLocation -> TYPE_LOCATION_PICKER
            message.messageType == Message.Type.Feedback -> TYPE_FEEDBACK
            message.messageType == Message.Type.RequestLog -> TYPE_REQUEST_LOG
            // The input and rating cards ask; the visitor's answer (it carries the responded message) is a plain row.
            // A name card may ask for a password, an email card for a web address.
            asks && message.messageType == Message.Type.WidgetInputName ->
                if (message.meta?.inputCard?.type == "password") TYPE_PASSWORD_INPUT else TYPE_NAME_INPUT
            // An email card whose input card type is url becomes the web-address row; any other
            // type, or none, stays the email row.
            asks && message.messageType == Message.Type.WidgetInputEmail ->
                if (message.meta?.inputCard?.type == "url") TYPE_URL_INPUT else TYPE_EMAIL_INPUT
            asks && message.messageType == Message.Type.WidgetInputTelephone -> TYPE_PHONE_INPUT
            asks && message.messageType == Message.Type.WidgetLikeRating -> TYPE_LIKE_RATING
            asks && message.messageType == Message.Type.WidgetStarRating -> TYPE_STAR_RATING
            // Single and multi selection get separate numbers though they share one layout, so a
            // reused row keeps the type its holder was built for.
            asks && message.messageType == Message.Type.WidgetSingleSelection -> TYPE_SINGLE_SELECT
            asks && message.messageType == Message.Type.WidgetMultiSelect -> TYPE_MULTI_SELECT
            asks && message.messageType == Message.Type.WidgetInputDropdown -> TYPE_DROPDOWN
            // Article messages are matched here, before the display-card checks below.
            message.messageType == Message.Type.Article -> TYPE_RESOURCE
            // Display cards: a product carousel (elements), articles, or links and action buttons. The visitor's
            // answer to a product card carries no elements: it is a plain row.
            !message.meta?.displayCard?.elements.isNullOrEmpty() -> TYPE_CAROUSEL
            // Only a null articlesJson skips the articles card, while links, actions and phrases
            // count only when they have at least one entry.
            message.meta?.displayCard?.articlesJson != null -> TYPE_ARTICLES_CARD
            !message.meta?.displayCard?.links.isNullOrEmpty() || !message.meta?.displayCard?.actions.isNullOrEmpty() -> TYPE_LINKS_CARD
            // Checked after links and actions, so a display card with both links and phrases
            // becomes a links card.
            !message.meta?.displayCard?.phrases.isNullOrEmpty() -> TYPE_PHRASES
            // A message whose card data has a value and that matched none of the display cards
            // shows as a location row.
            message.meta?.cardData?.value != null -> TYPE_LOCATION
            // A message that hides the composer offers the pre-chat form inline.
            message.meta?.hideInput == true -> TYPE_PRECHAT
            else -> TYPE_TEXT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMessageHolder =
        createHolder(parent, viewType).apply {
            // Every holder, the typing row's too, gets the chat screen as its callback;
            // chatFragment may be null here.
            chatViewCallback = chatFragment
            // A long-press on a message opens its options.
            if (viewType != TYPE_TYPING) itemView.setOnLongClickListener(MessageLongClickListener(this@ChatAdapter, this))
        }

    /**
     * Every branch inflates with attachToRoot false, as the RecyclerView adds the row to the list
     * itself.
     */
    private fun createHolder(parent: ViewGroup, viewType: Int): BaseMessageHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_TYPING -> {
                // The typing row's three dots are kept on the holder, one field per dot.
                val view = inflater.inflate(R.layout.siq_chat_item_typing, parent, false)
                BounceAnimationHolder(view).apply {
                    dotOne = view.findViewById(R.id.siq_typing_dot_one)
                    dotTwo = view.findViewById(R.id.siq_typing_dot_two)
                    dotThree = view.findViewById(R.id.siq_typing_dot_three)
                }
            }
            TYPE_AUDIO -> createAudioHolder(inflater.inflate(R.layout.siq_chat_item_audio, parent, false))
            // Slider and range slider share one layout holding both controls; viewType tells the
            // holder which card it is.
            TYPE_SLIDER, TYPE_RANGE_SLIDER -> createSliderHolder(inflater.inflate(R.layout.siq_chat_card_slider, parent, false), viewType)
            TYPE_MEDIA -> {
                // An image widget's row has the location card's shape: image, text and time.
                val view = inflater.inflate(R.layout.siq_chat_item_location, parent, false)
                MediaCardHolder(view, chatFragment)
            }
            TYPE_CAROUSEL -> {
                // The carousel layout's root must be a ConstraintLayout, or the cast throws.
                val view = inflater.inflate(R.layout.siq_chat_card_carousel, parent, false) as ConstraintLayout
                // This row needs a chat screen: with chatFragment null, creating it throws.
                CardMessageViewHolder(view, view.findViewById(R.id.siq_chat_card_layout), chatFragment!!)
            }
            TYPE_LINKS_CARD -> {
                val view = inflater.inflate(R.layout.siq_chat_card_display_links, parent, false)
                DisplayCardViewHolder(view).apply {
                    cardImage = view.findViewById(R.id.siq_chat_card_image)
                    container = view.findViewById(R.id.siq_chat_card_actions_parent)
                    callback = chatFragment
                    actionsRecyclerView = view.findViewById(R.id.siq_chat_card_actions_list)
                    // Each list gets its own LinearLayoutManager, since one layout manager cannot
                    // serve two RecyclerViews.
                    actionsLayoutManager = LinearLayoutManager(parent.context)
                    linksRecyclerView = view.findViewById(R.id.siq_chat_card_links_list)
                    linksLayoutManager = LinearLayoutManager(parent.context)
                }
            }
            TYPE_ARTICLES_CARD -> {
                val view = inflater.inflate(R.layout.siq_chat_card_display_articles, parent, false)
                DisplayCardHolder(view).apply {
                    actionsContainer = view.findViewById(R.id.siq_chat_card_actions_parent)
                    actionsList = view.findViewById(R.id.siq_chat_card_actions_list)
                    actionsLayoutManager = LinearLayoutManager(parent.context)
                    articlesContainer = view.findViewById(R.id.siq_chat_card_articles_parent)
                    articlesList = view.findViewById(R.id.siq_chat_card_articles_list)
                    articlesLayoutManager = LinearLayoutManager(parent.context)
                    descriptionView = view.findViewById(R.id.siq_message_alternative_text)
                    titleView = view.findViewById(R.id.siq_chat_card_title_text)
                    imageView = view.findViewById(R.id.siq_chat_card_image)
                    labelView = view.findViewById(R.id.siq_chat_card_articles_label)
                    timeView = view.findViewById(R.id.siq_message_alternative_time_text_view)
                    presenter = chatFragment
                }
            }
            TYPE_FILE -> createFileHolder(inflater.inflate(R.layout.siq_chat_item_file, parent, false))
            TYPE_IMAGE -> {
                val view = inflater.inflate(R.layout.siq_chat_item_image, parent, false)
                // An image or video message: the image, its action view, the send status and the
                // file progress go to the holder.
                MessageViewHolder(view, view.findViewById(R.id.siq_chat_card_image), view.findViewById(R.id.siq_imgactionview),
                    view.findViewById(R.id.siq_message_status),
                    view.findViewById(R.id.siq_file_progress), chatFragment)
            }
            TYPE_FILE_UPLOAD -> AttachmentMessageHolder(inflater.inflate(R.layout.siq_chat_card_file_upload, parent, false), chatFragment)
            // Time slots, calendar and location picker share the one-button layout;
            // createButtonCardHolder picks the holder by viewType.
            TYPE_TIMESLOTS, TYPE_CALENDAR, TYPE_LOCATION_PICKER -> createButtonCardHolder(inflater.inflate(R.layout.siq_chat_card_button, parent, false), viewType)
            TYPE_FEEDBACK -> {
                val view = inflater.inflate(R.layout.siq_chat_item_feedback, parent, false)
                // A tap on the row opens the feedback dialog for its rating (ChatActionClickListener 0).
                FeedbackViewHolder(view).apply {
                    feedbackText = view.findViewById(R.id.siq_feedback_text)
                    itemView.setOnClickListener(ChatActionClickListener(this, 0))
                }
            }
            // Name and email cards share one layout; createInputHolder picks and wires the holder.
            TYPE_NAME_INPUT, TYPE_EMAIL_INPUT -> createInputHolder(inflater.inflate(R.layout.siq_chat_card_input, parent, false), viewType)
            TYPE_PASSWORD_INPUT -> {
                val view = inflater.inflate(R.layout.siq_chat_card_input_password, parent, false) as ConstraintLayout
                // The password card listens to its own password field for changes.
                PasswordInputCard(view, view, chatFragment, this, chatFragment).apply { passwordInput.addTextChangedListener(this) }
            }
            TYPE_URL_INPUT -> {
                val view = inflater.inflate(R.layout.siq_chat_card_input_url, parent, false) as ConstraintLayout
                UrlCardHolder(view, view, chatFragment, this, chatFragment)
            }
            TYPE_PHONE_INPUT -> {
                val view = inflater.inflate(R.layout.siq_chat_card_input_phone, parent, false) as ConstraintLayout
                PhoneCardHolder(view, view, chatFragment, this, chatFragment)
            }
            TYPE_LIKE_RATING -> createLikeRatingHolder(inflater.inflate(R.layout.siq_chat_card_like_rating, parent, false))
            TYPE_STAR_RATING -> createStarRatingHolder(inflater.inflate(R.layout.siq_chat_card_star_rating, parent, false))
            TYPE_SINGLE_SELECT, TYPE_MULTI_SELECT -> {
                val view = inflater.inflate(R.layout.siq_chat_card_selection, parent, false) as ConstraintLayout
                // One selection layout serves both types; the message type handed to the holder
                // says which selection card it is.
                val type = if (viewType == TYPE_SINGLE_SELECT) Message.Type.WidgetSingleSelection else Message.Type.WidgetMultiSelect
                SelectionCardHolder(view, view, chatFragment, type, chatFragment)
            }
            TYPE_DROPDOWN -> {
                val view = inflater.inflate(R.layout.siq_chat_card_dropdown, parent, false) as ConstraintLayout
                InputCardHolder(view, view, chatFragment, chatFragment)
            }
            TYPE_RESOURCE -> {
                val view = inflater.inflate(R.layout.siq_chat_card_resource, parent, false) as ConstraintLayout
                // The resource card gets the layout's message container, not the root, as its
                // second view.
                ResourceCardHolder(view, view.findViewById(R.id.siq_message_container), chatFragment, chatFragment)
            }
            TYPE_PHRASES -> {
                val view = inflater.inflate(R.layout.siq_chat_card_phrases, parent, false)
                SuggestionCardHolder(view).also {
                    it.imageContainer = view.findViewById(R.id.siq_chat_card_type_image_layout)
                    it.middleContainer = view.findViewById(R.id.siq_chat_card_text_parent)
                    it.cardImage = view.findViewById(R.id.siq_chat_card_image)
                    it.suggestionsLayout = view.findViewById(R.id.siq_chat_card_options)
                    it.actionListener = chatFragment
                    it.replyListener = chatFragment
                }
            }
            TYPE_PRECHAT -> {
                val view = inflater.inflate(R.layout.siq_chat_item_prechat, parent, false)
                PreChatButtonHolder(view).apply {
                    prechatButton = view.findViewById(R.id.siq_chat_card_button_text)
                    actionHandler = chatFragment
                }
            }
            TYPE_REQUEST_LOG -> {
                // The operator's request for the app's log: its button opens the request-log dialog while the chat is taken.
                val view = inflater.inflate(R.layout.siq_chat_item_prechat, parent, false)
                RequestLogHolder(view).apply {
                    // The request-log row reuses the pre-chat layout; only its button text
                    // changes, to the request-log title.
                    requestLogButton = view.findViewById<TextView>(R.id.siq_chat_card_button_text).apply { setText(R.string.livechat_requestlog_title) }
                    actionHandler = chatFragment
                }
            }
            TYPE_LOCATION -> {
                val view = inflater.inflate(R.layout.siq_chat_item_location, parent, false)
                CardMessageHolder(view).apply { cardImage = view.findViewById(R.id.siq_chat_card_image) }
            }
            else -> {
                // Any other type, text or info, comes here: info rows use the info layout, and
                // every other type uses the text layout.
                val layout = if (viewType == TYPE_INFO) R.layout.siq_chat_item_info else R.layout.siq_chat_item_text
                val view = inflater.inflate(layout, parent, false)
                // A reply's quote jumps to the message it answers (ChatActionClickListener 3).
                TextMessageViewHolder(view).apply {
                    messageText = view.findViewById(R.id.siq_message_text)
                    // With no reply view in the layout, the lookup gives null and no listener is
                    // set.
                    view.findViewById<View>(R.id.siq_message_reply)?.setOnClickListener(ChatActionClickListener(this, 3))
                }
            }
        }
    }

    /** An audio message: play/pause, seek and download (AudioMessageHolder binds their listeners). */
    private fun createAudioHolder(view: View): AudioMessageHolder = AudioMessageHolder(view, chatFragment).apply {
        // Each id must exist in the audio layout; otherwise findViewById returns null and the
        // holder gets no view for that field.
        bubbleLayout = view.findViewById(R.id.siq_audio_bubble)
        actionLayout = view.findViewById(R.id.siq_audio_action)
        playLayout = view.findViewById(R.id.siq_audio_play_layout)
        playPauseIcon = view.findViewById(R.id.siq_audio_play_icon)
        retryLayout = view.findViewById(R.id.siq_audio_retry_layout)
        progressIndicator = view.findViewById(R.id.siq_audio_progress)
        statusIcon = view.findViewById(R.id.siq_audio_status_icon)
        seekBar = view.findViewById(R.id.siq_audio_seekbar)
        durationText = view.findViewById(R.id.siq_audio_duration)
        commentLayout = view.findViewById(R.id.siq_audio_comment_layout)
        timeText = view.findViewById(R.id.siq_audio_time)
        playButton = view.findViewById(R.id.siq_audio_play_button)
        primaryText = view.findViewById(R.id.siq_message_text)
    }

    /**
     * A slider card: moving a thumb shows the chosen value (SliderValueHandler), the send button
     * answers with it (ActionClickListener's slider kind).
     */
    private fun createSliderHolder(view: View, viewType: Int): SliderCardHolder = SliderCardHolder(view).apply {
        container = view.findViewById(R.id.siq_slider_card_container)
        imageView = view.findViewById(R.id.siq_slider_card_image)
        feedbackView = view.findViewById(R.id.siq_slider_feedback)
        contentContainer = view.findViewById(R.id.siq_slider_content)
        sliderContainer = view.findViewById(R.id.siq_slider_layout)
        valueView = view.findViewById(R.id.siq_slider_value)
        slider = view.findViewById(R.id.siq_slider)
        rangeSlider = view.findViewById(R.id.siq_range_slider)
        minLabel = view.findViewById(R.id.siq_slider_min)
        maxLabel = view.findViewById(R.id.siq_slider_max)
        // Set before the send button's listener below, which takes cardType when it is created.
        cardType = if (viewType == TYPE_SLIDER) Message.Type.WidgetSlider else Message.Type.WidgetRangeSlider
        // A fresh SliderValueHandler is made on each move, kind 0 for the single slider and 1 for
        // the range slider, and gets the moved control and its value.
        slider.addOnChangeListener { changed, value, _ -> SliderValueHandler(this, 0).applyValue(changed, value) }
        rangeSlider.addOnChangeListener { changed, value, _ -> SliderValueHandler(this, 1).applyValue(changed, value) }
        // The send button answers through ActionClickListener kind 5, with the card type set
        // above.
        view.findViewById<View>(R.id.siq_slider_send).setOnClickListener(ActionClickListener(this, chatFragment, cardType, 5))
    }

    /** A file message: opens the saved copy, downloads it, or shows its upload and resend. */
    private fun createFileHolder(view: View): FileMessageViewHolder = FileMessageViewHolder(view, chatFragment).apply {
        bubbleLayout = view.findViewById(R.id.siq_file_bubble)
        actionView = view.findViewById(R.id.siq_file_action_view)
        fileIcon = view.findViewById(R.id.siq_file_icon)
        fileNameText = view.findViewById(R.id.siq_file_name)
        fileSizeText = view.findViewById(R.id.siq_file_size)
        separatorView = view.findViewById(R.id.siq_file_separator)
        fileTypeText = view.findViewById(R.id.siq_file_type)
        progressBackground = view.findViewById(R.id.siq_file_open_background)
        downloadBackground = view.findViewById(R.id.siq_file_download_background)
        progressIndicator = view.findViewById(R.id.siq_file_progress)
        statusIcon = view.findViewById(R.id.siq_file_status_icon)
        commentLayout = view.findViewById(R.id.siq_file_comment_layout)
        titleView = view.findViewById(R.id.siq_file_title)
        attachmentIcon = view.findViewById(R.id.siq_file_attachment_icon)
        subtitleView = view.findViewById(R.id.siq_file_subtitle)
        listener = chatFragment
    }

    /** Time slots, the calendar and the location picker: a card whose one button opens its picker. */
    private fun createButtonCardHolder(view: View, viewType: Int): BaseMessageHolder {
        // The image, button and label are looked up once and given to whichever of the three
        // holders is built.
        val image = view.findViewById<android.widget.ImageView>(R.id.siq_chat_card_image)
        val button = view.findViewById<android.widget.LinearLayout>(R.id.siq_chat_card_button)
        val label = view.findViewById<TextView>(R.id.siq_chat_card_button_text)
        return when (viewType) {
            TYPE_TIMESLOTS -> TimeSlotViewHolder(view).also {
                it.cardImage = image
                it.button = button
                it.buttonLabel = label
                it.actionHandler = chatFragment
                it.iconHandler = chatFragment
            }
            // The calendar card is built as an ArticlesButtonHolder, with the layout's button as
            // its button and the input time view as its time.
            TYPE_CALENDAR -> ArticlesButtonHolder(view).also {
                it.imageView = image
                it.articlesButton = button
                it.labelView = label
                it.timeView = view.findViewById(R.id.siq_input_timetextview)
                it.actionListener = chatFragment
                it.presenter = chatFragment
            }
            else -> InputCardViewHolder(view).also {
                it.cardImage = image
                it.inputLayout = button
                it.labelText = label
                it.callback = chatFragment
                it.pickerCallback = chatFragment
            }
        }
    }

    /** The name and email cards share one layout; what is typed is kept in [inputValues]. */
    private fun createInputHolder(view: View, viewType: Int): BaseMessageHolder {
        // Any type other than TYPE_NAME_INPUT gets the email card; only name and email types reach
        // here.
        val holder = if (viewType == TYPE_NAME_INPUT) NameInputCard(view, chatFragment) else EmailInputCard(view, chatFragment)
        val input = view.findViewById<android.widget.EditText>(R.id.siq_chat_card_input_edittext)
        // Both cards are wired the same way, except that the email card also keeps the whole
        // layout as typeLayout.
        if (holder is NameInputCard) holder.apply {
            inputField = input
            imageView = view.findViewById(R.id.siq_chat_card_image)
            inputParent = view.findViewById(R.id.siq_chat_card_input_parent)
            submitButton = view.findViewById(R.id.siq_chat_card_button)
            errorView = view.findViewById(R.id.siq_chat_card_input_errorview)
            timeView = view.findViewById(R.id.siq_input_timetextview)
            chatActions = chatFragment
            inputState = this@ChatAdapter
            // Inside apply, this is the card itself, which watches its own input field.
            input.addTextChangedListener(this)
        } else if (holder is EmailInputCard) holder.apply {
            typeLayout = view as ConstraintLayout
            inputField = input
            imageView = view.findViewById(R.id.siq_chat_card_image)
            inputParent = view.findViewById(R.id.siq_chat_card_input_parent)
            submitButton = view.findViewById(R.id.siq_chat_card_button)
            errorView = view.findViewById(R.id.siq_chat_card_input_errorview)
            timeView = view.findViewById(R.id.siq_input_timetextview)
            chatActions = chatFragment
            inputState = this@ChatAdapter
            input.addTextChangedListener(this)
        }
        return holder
    }

    private fun createLikeRatingHolder(view: View): RatingWidgetHolder = RatingWidgetHolder(view).apply {
        bubbleLayout = view.findViewById(R.id.siq_chat_card_rating_bubble)
        cardImage = view.findViewById(R.id.siq_chat_card_image)
        ratingLayout = view.findViewById(R.id.siq_chat_card_rating_layout)
        thumbsUpButton = view.findViewById(R.id.siq_chat_card_thumbs_up)
        thumbsDownButton = view.findViewById(R.id.siq_chat_card_thumbs_down)
        timeText = view.findViewById(R.id.siq_chat_card_rating_time)
        actionListener = chatFragment
        callback = chatFragment
    }

    /** Up to ten stars; the card's level says how many show. */
    private fun createStarRatingHolder(view: View): RatingMessageViewHolder = RatingMessageViewHolder(view).apply {
        // The star ids are listed in order, so star n is at index n - 1: index 0 is star 1 and
        // index 9 is star 10.
        val stars = intArrayOf(R.id.siq_chat_card_star_1, R.id.siq_chat_card_star_2, R.id.siq_chat_card_star_3, R.id.siq_chat_card_star_4,
            R.id.siq_chat_card_star_5, R.id.siq_chat_card_star_6, R.id.siq_chat_card_star_7, R.id.siq_chat_card_star_8,
            R.id.siq_chat_card_star_9, R.id.siq_chat_card_star_10)
        val icons = intArrayOf(R.id.siq_chat_card_star_icon_1, R.id.siq_chat_card_star_icon_2, R.id.siq_chat_card_star_icon_3,
            R.id.siq_chat_card_star_icon_4, R.id.siq_chat_card_star_icon_5, R.id.siq_chat_card_star_icon_6, R.id.siq_chat_card_star_icon_7,
            R.id.siq_chat_card_star_icon_8, R.id.siq_chat_card_star_icon_9, R.id.siq_chat_card_star_icon_10)
        starContainers = Array(10) { view.findViewById(stars[it]) }
        starViews = Array(10) { view.findViewById(icons[it]) }
        ratingContainer = view.findViewById(R.id.siq_chat_card_star_container)
        ratingLabel = view.findViewById(R.id.siq_chat_card_rating_label)
        cardImage = view.findViewById(R.id.siq_chat_card_image)
        listener = chatFragment
        itemClickListener = chatFragment
    }

    override fun onBindViewHolder(holder: BaseMessageHolder, position: Int) {
        // The typing row is bound with the newest message, messages[0]; with no messages it is
        // left unbound.
        if (position < typingRows) {
            // The typing row carries no message of its own: it stands after the last one.
            messages.firstOrNull()?.let { holder.bindMessage(chat, it) }
            return
        }
        val stored = messages[position - typingRows]
        // The newest message sits at position typingRows: 0 without the typing row, 1 with it.
        val isLast = position == typingRows
        // The stored message is copied only when its isLastMessage flag is wrong, so the kept list
        // itself stays unchanged for later diffs. Example: a message stored with isLastMessage
        // true but now at position 2 is bound from a copy with false.
        val message = if (stored.isLastMessage == isLast) stored else stored.copy(isLastMessage = isLast)
        holder.bindMessage(chat, message)
        // Text and info rows are filled here, after bindMessage.
        if (holder is TextMessageViewHolder) {
            val textView = holder.messageText
            // Info rows format their text with MessageInfoFormatter and make its links tappable;
            // they get no reply quote.
            if (getItemViewType(position) == TYPE_INFO) {
                textView.text = MessageInfoFormatter.formatInfoMessage(textView.context, null, message, true, true)
                textView.movementMethod = LinkMovementMethod.getInstance()
            } else {
                setFormattedText(textView, message.content, message, holder.getActionListener())
                // This lookup has no null check, so the text layout must contain the reply view.
                // The quote shows only when the message replies to another one.
                holder.itemView.findViewById<TextView>(R.id.siq_message_reply).let {
                    it.text = message.replyMessage?.content
                    it.visibility = if (message.replyMessage != null) View.VISIBLE else View.GONE
                }
            }
            // The footer is bound last, for both text and info rows.
            holder.bindFooter(message)
        }
    }

    /** A card text's renderer: markup styled, web links tappable. */
    class LinkRenderer {
        /**
         * Renders through setFormattedText with no listener, so a null or empty text hides the
         * view.
         */
        fun render(view: TextView, text: String?, message: Message, isOperator: Boolean, trim: Boolean, linkify: Boolean) =
            setFormattedText(view, text, message, null)
    }

    companion object {
        /** Width of the list, kept by the screen for rows that size themselves against it. */
        @JvmField
        var containerWidth: Int = 0

        /** The width the rows' content may take: the list's width. */
        @JvmStatic
        val contentWidth: Int
            get() = containerWidth

        /**
         * The numbers only need to be distinct: the RecyclerView reuses a row only for a position
         * with the same number, so two types sharing one would get each other's holders.
         */
        const val TYPE_TEXT = 0
        const val TYPE_INFO = 1
        const val TYPE_LOCATION = 2
        /**
         * Returned only for position 0, and only while typing is shown.
         */
        const val TYPE_TYPING = 3
        const val TYPE_AUDIO = 10
        const val TYPE_SLIDER = 4
        const val TYPE_RANGE_SLIDER = 5
        const val TYPE_MEDIA = 20
        const val TYPE_CAROUSEL = 21
        const val TYPE_LINKS_CARD = 22
        const val TYPE_ARTICLES_CARD = 23
        const val TYPE_FILE = 11
        const val TYPE_FEEDBACK = 12
        const val TYPE_NAME_INPUT = 13
        const val TYPE_PASSWORD_INPUT = 14
        const val TYPE_EMAIL_INPUT = 15
        const val TYPE_URL_INPUT = 16
        const val TYPE_PHONE_INPUT = 17
        const val TYPE_LIKE_RATING = 18
        const val TYPE_STAR_RATING = 19
        const val TYPE_SINGLE_SELECT = 24
        const val TYPE_MULTI_SELECT = 25
        const val TYPE_DROPDOWN = 26
        const val TYPE_RESOURCE = 27
        const val TYPE_PHRASES = 28
        const val TYPE_PRECHAT = 29
        const val TYPE_IMAGE = 30
        const val TYPE_FILE_UPLOAD = 31
        const val TYPE_TIMESLOTS = 32
        const val TYPE_CALENDAR = 33
        const val TYPE_LOCATION_PICKER = 34
        const val TYPE_REQUEST_LOG = 35

        /**
         * Shows a message's text with its markup styled and its web links tappable; rows without
         * text hide the view.
         */
        /** A card's prompt text; the side and trim flags are the cards' own. */
        @JvmStatic
        fun bindText(view: TextView, text: String?, message: Message, isOperator: Boolean, trim: Boolean) =
            setFormattedText(view, text, message, null)

        @JvmStatic
        fun bindText(view: TextView, text: String?, message: Message, isOperator: Boolean) =
            setFormattedText(view, text, message, null)

        @JvmStatic
        fun bindTextWithFooter(view: TextView, text: String?, message: Message, isOperator: Boolean, trim: Boolean) =
            setFormattedText(view, text, message, null)

        /** Renders a card's description (markup and web links) into its view. */
        @JvmField
        val linkRenderer = LinkRenderer()

        @JvmStatic
        fun bindTextOnly(view: TextView, text: String?, message: Message, isOperator: Boolean) =
            setFormattedText(view, text, message, null)

        @JvmStatic
        fun setMessageText(view: TextView, text: String?, message: Message, isOperator: Boolean, trim: Boolean) =
            setFormattedText(view, text, message, null)

        @JvmStatic
        fun bindTextMessage(view: TextView, text: String?, message: Message, isOperator: Boolean, trim: Boolean) =
            setFormattedText(view, text, message, null)

        @JvmStatic
        fun renderContent(view: TextView, text: String?, message: Message, isOperator: Boolean) =
            setFormattedText(view, text, message, null)

        @JvmStatic
        fun renderCardContent(view: TextView, text: String?, message: Message, isOperator: Boolean, trim: Boolean) =
            setFormattedText(view, text, message, null)

        @JvmStatic
        fun setFormattedText(view: TextView, text: String?, message: Message, listener: Any?) {
            // Null or empty text clears the view and sets it GONE, so it takes no space in the
            // row.
            if (text.isNullOrEmpty()) {
                view.text = null
                view.visibility = View.GONE
                return
            }
            // Made visible again each time, since a reused row's view may have been hidden by an
            // earlier message without text.
            view.visibility = View.VISIBLE
            // The formatter's result is wrapped in a SpannableStringBuilder so Linkify can add its
            // spans in place.
            val styled = SpannableStringBuilder(MessageFormatter.getInstance().format(text, null, true))
            // Only web addresses are linked; phone numbers and email addresses stay plain text.
            Linkify.addLinks(styled, Linkify.WEB_URLS)
            view.text = styled
            // LinkMovementMethod makes taps on the link spans open them.
            view.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}

/*
 * Renders a chat card message made of a horizontal image strip, a title and subtitle, and a list
 * of action buttons. The constructor looks up the views once, gives the text, image and indicator
 * panels rounded operator-coloured backgrounds, and sets up a horizontal snapping image list and a
 * vertical actions list. bind first lets the base holder and ChatAdapter fill the plain message
 * text. If the message has a display card, bind then fills the images, title and subtitle, picks
 * which time view to show, and passes the actions that survive filtering to a MessageListAdapter.
 * The time text on timeView is set on every bind, with or without a card.
 */
package app.chat.card

import android.graphics.PorterDuff
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatFragment
import app.ui.actions.ClientActions
import chat.messages.info.ChatAdapter
import com.simpfy.R
import com.zoho.commons.PagerScrollingIndicator
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceInfo
import pager.PagerAttacher as RecyclerPagerAttacher
import locale.LocaleHelper
import theme.ColorUtils
import android.text.method.LinkMovementMethod

/** Card message renderer: horizontal image strip + title/subtitle + action buttons. */
class CardMessageViewHolder(
    constraintLayout: ConstraintLayout,
    layout: ConstraintLayout,
    listener: ChatFragment
) : BaseMessageHolder(constraintLayout) {

    val listener: ChatFragment

    @JvmField
    val imagesList: RecyclerView
    val imagesLayoutManager: LinearLayoutManager
    @JvmField
    val titleView: TextView
    @JvmField
    val subtitleView: TextView
    val actionsList: RecyclerView
    val actionsLayoutManager: LinearLayoutManager
    @JvmField
    val timeView: TextView

    /**
     * Reset to 0 in bind whenever a non-empty image strip is attached, so a recycled holder does
     * not carry over the previous card's value.
     */
    var selectedAction: Int = 0
    /**
     * Replaced only when a bind leaves at least one action; otherwise it keeps the earlier
     * instance, even though the list's adapter has been cleared.
     */
    var adapter: MessageListAdapter? = null

    init {
        this.listener = listener
        // The same fragment and the card layout are also stored in the base holder's fields, so
        // behaviour inherited from the base holder uses them too.
        chatListener = listener
        parentLayout = layout

        val textParent = constraintLayout.findViewById<View>(R.id.siq_chat_card_text_parent)
        val colorOperator = ColorUtils.getColor(textParent.context, R.attr.siq_chat_message_backgroundcolor_operator)
        // All three panels use the same rounded drawable built from the corner radius in
        // BaseMessageHolder; only the colour attribute differs for the indicator.
        textParent.background = ColorUtils.createRoundedDrawable(colorOperator, BaseMessageHolder.cornerRadius(), 0, 0)

        val imagesParent = constraintLayout.findViewById<LinearLayout>(R.id.siq_chat_card_images_list_parent)
        val colorOperator2 = ColorUtils.getColor(imagesParent.context, R.attr.siq_chat_message_backgroundcolor_operator)
        imagesParent.background = ColorUtils.createRoundedDrawable(colorOperator2, BaseMessageHolder.cornerRadius(), 0, 0)

        val indicatorParent = constraintLayout.findViewById<LinearLayout>(R.id.scrollingIndicatorParent)
        val colorIndicator = ColorUtils.getColor(indicatorParent.context, R.attr.siq_scrollingindicator_backgroundcolor)
        indicatorParent.background = ColorUtils.createRoundedDrawable(colorIndicator, BaseMessageHolder.cornerRadius(), 0, 0)

        val imagesList = imagesParent.findViewById<RecyclerView>(R.id.siq_chat_card_images_list)
        this.imagesList = imagesList
        imagesList.context
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed; together with the
        // PagerSnapHelper the strip settles on one image at a time.
        imagesLayoutManager = LinearLayoutManager(imagesList.context, 0, false)
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(imagesList)

        val titleView = constraintLayout.findViewById<TextView>(R.id.siq_chat_card_title_text)
        titleView.typeface = DeviceInfo.getInstance().titleFont
        this.titleView = titleView

        val subtitleView = constraintLayout.findViewById<TextView>(R.id.siq_message_alternative_text)
        this.subtitleView = subtitleView

        val actionsList = constraintLayout.findViewById<RecyclerView>(R.id.siq_chat_card_actions_list)
        val buttonColor = ColorUtils.getColor(actionsList.context, R.attr.siq_chat_card_button_backgroundcolor)
        // Tints the list's existing background drawable in place, so the layout must give this
        // list a background.
        actionsList.background.setColorFilter(buttonColor, PorterDuff.Mode.SRC_ATOP)
        actionsList.context
        // Uses the default vertical orientation, so the actions stack as rows under the text.
        actionsLayoutManager = LinearLayoutManager(actionsList.context)
        this.actionsList = actionsList

        this.subtitleView.setMovementMethod(LinkMovementMethod.getInstance())

        timeView = constraintLayout.findViewById<TextView>(R.id.siq_message_alternative_time_text_view)
    }

    override fun bind(chat: SalesIQChat?, message: Message) {
        super.bind(chat, message)
        val messageTextView = getMessageTextView()
        val content = message.content
        ChatAdapter.setMessageText(messageTextView, content, message, isOperatorMessage(), false)

        val meta = message.meta
        val tv = timeView

        if (meta != null) {
            val meta2 = meta
            val displayCard = meta2.displayCard
            if (displayCard != null) {
                val displayCard2 = displayCard
                val elements = displayCard2.elements
                // Null or empty elements clear the adapter and hide the indicator, so a recycled
                // holder never shows the previous card's images.
                if (elements != null && !elements.isEmpty()) {
                    val lm = imagesLayoutManager
                    imagesList.setLayoutManager(lm)
                    val displayCard3 = displayCard
                    imagesList.setAdapter(ImagesAdapter(this, displayCard3, message))
                    // Holders are reused, so the strip always goes back to the first image instead
                    // of keeping the old scroll position.
                    imagesList.scrollToPosition(0)
                    selectedAction = 0
                    val indicator = itemView.findViewById<PagerScrollingIndicator>(R.id.scrollingIndicator)
                    // In right-to-left locales the indicator is mirrored so that its movement
                    // follows the direction of the strip.
                    if (LocaleHelper.isRtl()) {
                        indicator.setRotationY(180f)
                    } else {
                        indicator.setRotationY(0f)
                    }
                    indicator.attachToPager(imagesList, RecyclerPagerAttacher())
                    indicator.setVisibility(View.VISIBLE)
                } else {
                    imagesList.setAdapter(null)
                    itemView.findViewById<PagerScrollingIndicator>(R.id.scrollingIndicator).setVisibility(View.GONE)
                }

                val meta3 = meta
                val displayCard4 = displayCard
                val title = displayCard4.title
                if (title != null) {
                    val titleView = this.titleView
                    ChatAdapter.linkRenderer.render(titleView, title, message, true, false, true)
                } else {
                    // Clearing the text matters because the view may still hold the title of a
                    // card bound earlier.
                    titleView.setText(null)
                }

                val meta4 = meta
                val displayCard5 = displayCard
                val subTitle = displayCard5.subTitle
                if (subTitle != null) {
                    // 0 and 8 are View.VISIBLE and View.GONE. A missing subtitle removes the view
                    // from the layout entirely.
                    subtitleView.setVisibility(0)
                    val subtitleView = this.subtitleView
                    ChatAdapter.linkRenderer.render(subtitleView, subTitle, message, true, true, true)
                } else {
                    subtitleView.setVisibility(8)
                }

                // With neither a title nor a subtitle there is no text block, so the base holder's
                // time view shows instead of timeView. For example, title "Offer" with a null
                // subtitle hides the base time view and shows timeView.
                if (title == null && subTitle == null) {
                    getTimeView().setVisibility(0)
                    tv.setVisibility(8)
                } else {
                    getTimeView().setVisibility(8)
                    tv.setVisibility(0)
                }

                val meta5 = meta
                val displayCard6 = displayCard
                val actions = displayCard6.actions
                // Cleared first, so a card with null actions, or with none left after filtering,
                // shows no stale buttons.
                actionsList.setAdapter(null)
                if (actions != null) {
                    // Entries are removed from this copy only; the source list is left as it is.
                    val newList = ArrayList(actions)
                    val size = actions.size
                    var i = size - 1
                    // Walk backwards so removals keep the remaining indices aligned with the source list
                    while (i >= 0) {
                        val action = actions.get(i) as Message.Meta.Action
                        val type = action.type
                        val typeString = LiveChatUtil.getString(type)
                        // Only client_action entries are filtered. One is kept when its
                        // clientActionName is null or appears in ClientActions.supported, and
                        // removed otherwise. For example, [reply, client_action "x" not supported,
                        // link] becomes [reply, link].
                        val isClientAction = "client_action".equals(typeString, ignoreCase = true)
                        if (isClientAction) {
                            val clientActionName = action.clientActionName
                            if (clientActionName != null) {
                                val supportedActions = ClientActions.supported
                                if (!supportedActions.contains(clientActionName)) {
                                    newList.removeAt(i)
                                }
                            }
                        }
                        i--
                    }
                    // If every action was removed, no adapter is set and the list stays empty from
                    // the earlier clear.
                    if (newList.size > 0) {
                        val lm2 = actionsLayoutManager
                        actionsList.setLayoutManager(lm2)
                        adapter = MessageListAdapter(this, newList, displayCard, message)
                        actionsList.setAdapter(adapter)
                    }
                }
            }
        }
        // Runs for every message, including ones with no meta or no display card.
        tv.setText(message.formattedClientTime)
    }
}

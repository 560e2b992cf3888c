/*
 * Shows bot meta suggestions as rounded chips. Each chip's label comes from a string resource or
 * the suggestion's own text. Tapping a chip hands its position and label to
 * CampaignSuggestionClickListener, so the chip at position 0 is the one that subscribes.
 */
package app.chat.card

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.simpfy.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import dimens.DimenUtils
import theme.ColorUtils as DrawableUtils
import theme.getColorAttribute

class MetaSuggestionsAdapter(val chatFragment: BaseMessageHolder, val suggestions: List<*>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return suggestions?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as BotSuggestionHolder
        // Elements are cast to Message.Meta.Suggestion, so the list must hold only suggestions or
        // nulls.
        val suggestion = if (suggestions != null) suggestions[position] as Message.Meta.Suggestion? else null
        val suggestionResId = suggestion?.resourceId()
        val message = chatFragment
        // A resource id of null or 0 or below uses text(); a positive id is resolved with
        // getString. For example, id 0 shows text(), and a positive id shows that string.
        val text = if (suggestionResId == null || suggestionResId <= 0) suggestion?.text() else message.context.getString(suggestionResId)
        holder.suggestionText.text = text
        // The label passed on is the resolved text, which is also what gets sent as the message.
        val listener = CampaignSuggestionClickListener(position, text, message)
        holder.suggestionView.setOnClickListener(listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val message = chatFragment
        val holder = BotSuggestionHolder(message.layoutInflater.inflate(R.layout.siq_item_bot_suggestions, parent, false))
        val suggestionParent = holder.itemView.findViewById<LinearLayout>(R.id.siq_suggestion_parent)
        // Chips use the suggestion-view background and stroke colors, the shared corner radius and
        // a 1.5 dp stroke.
        val backgroundColor = message.context.getColorAttribute(R.attr.siq_chat_card_suggestionview_backgroundcolor, -1F)
        val main = BaseMessageHolder.getCornerRadius()
        suggestionParent.setBackground(DrawableUtils.createRoundedBackground(backgroundColor, main, DimenUtils.dpToPx(1.5F), message.context.getColorAttribute(R.attr.siq_chat_card_suggestionview_strokecolor, -1F)))
        // These fields are read in onBindViewHolder, so they must be set before the holder is
        // returned.
        holder.suggestionView = holder.itemView.findViewById(R.id.siq_suggestion_view)
        holder.suggestionText = holder.itemView.findViewById(R.id.siq_suggestion_text)
        return holder
    }
}

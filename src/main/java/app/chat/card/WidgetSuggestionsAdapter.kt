/*
 * Shows widget suggestions as tappable chips in a recycler. Each chip's label and id come from a
 * map item or from the item's string form. A tap goes to SuggestionClickListener with click type
 * 1, which sends through the recycler path without animating.
 */
package app.chat.card

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.internal.LinkedTreeMap
import com.simpfy.R
import dimens.DimenUtils
import extensions.toIntOrZero
import theme.ColorUtils as DrawableUtils
import theme.getColorAttribute

class WidgetSuggestionsAdapter(val chatFragment: BaseMessageHolder, val items: List<*>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items?.size.toIntOrZero()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as RelativeCardHolder
        // For example, a map with id "a1" and text "Yes" gives id "a1" and label "Yes". The plain
        // string "Maybe" gives label "Maybe" with id "". A null element gives the label "null".
        val item = if (items != null) items[position] else null
        // LinkedTreeMap items supply id and text, and a missing key renders as the string null. Any
        // other item uses its string form as the text, with an empty id.
        val idText = if (item is LinkedTreeMap<*, *>) "${item["id"]}" else ""
        val displayText = if (item is LinkedTreeMap<*, *>) "${item["text"]}" else "$item"
        holder.titleView.text = displayText
        // The displayed label is also the text that gets sent.
        val listener = SuggestionClickListener(chatFragment, displayText, idText, 1)
        holder.contentLayout.setOnClickListener(listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val message = chatFragment
        // Uses the same chip layout as MetaSuggestionsAdapter but a RelativeCardHolder, whose
        // contentLayout and titleView are assigned below before binding reads them.
        val holder = RelativeCardHolder(message.layoutInflater.inflate(R.layout.siq_item_bot_suggestions, parent, false))
        val suggestionParent = holder.itemView.findViewById<LinearLayout>(R.id.siq_suggestion_parent)
        val backgroundColor = message.context.getColorAttribute(R.attr.siq_chat_card_suggestionview_backgroundcolor, -1F)
        val main = BaseMessageHolder.getCornerRadius()
        suggestionParent.setBackground(DrawableUtils.createRoundedBackground(backgroundColor, main, DimenUtils.dpToPx(1.5F), message.context.getColorAttribute(R.attr.siq_chat_card_suggestionview_strokecolor, -1F)))
        holder.contentLayout = holder.itemView.findViewById(R.id.siq_suggestion_view)
        holder.titleView = holder.itemView.findViewById(R.id.siq_suggestion_text)
        return holder
    }
}

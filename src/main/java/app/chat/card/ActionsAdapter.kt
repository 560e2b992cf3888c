/*
 * Backs a RecyclerView with the card's actions list. The item count is the list's size, each row
 * is a TextView built in code, and binding places the action at that position onto a recycled row.
 */
package app.chat.card

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.simpfy.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import device.DeviceInfo
import theme.ColorUtils

/** A display card's action buttons: each shows its label and opens its link when tapped. */
class ActionsAdapter(
    @JvmField val holder: BaseMessageHolder,
    @JvmField val actions: List<Message.Meta.Action>,
    @JvmField val message: Message
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = actions.size

    /**
     * Rows are built in code with no layout file: 10 dp padding on every side, the medium font,
     * the theme's accent colour and full width.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val button = TextView(parent.context)
        val padding = DeviceInfo.dpToPx(10f)
        button.setPadding(padding, padding, padding, padding)
        button.typeface = DeviceInfo.getFonts().mediumFont
        button.setTextColor(ColorUtils.resolveColor(parent.context, R.attr.colorAccent))
        button.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        // An anonymous holder is enough because binding reads the TextView back through itemView.
        return object : RecyclerView.ViewHolder(button) {}
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val action = actions[position]
        val button = viewHolder.itemView as TextView
        button.text = action.label
        // A new listener is set on every bind, so a recycled row never keeps the previous action's
        // handler.
        button.setOnClickListener(ActionClickListener(action))
    }
}

/*
 * Lists departments as tappable rows, each with a status dot colored by availability.
 * onCreateViewHolder styles the card and stores the title, status and content views on the holder.
 * onBindViewHolder reads those fields, so it relies on that setup. A tap goes to
 * DepartmentClickListener with action id 1, which asks the chat fragment for that department.
 */
package app.chat.card

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.simpfy.R
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.utils.LiveChatUtil
import dimens.DimenUtils
import extensions.toIntOrZero
import theme.ColorUtils as DrawableUtils
import theme.getColorAttribute

class DepartmentSuggestionsAdapter(val chatFragment: BaseMessageHolder, val departments: List<*>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        // A null list gives no rows.
        return departments?.size.toIntOrZero()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as LinearCardHolder
        // Elements are cast to Channel.Department, so the list must hold only departments or
        // nulls.
        val department = if (departments != null) departments[position] as Channel.Department? else null
        val departmentNameUnescaped = LiveChatUtil.unescapeHtml(department?.name)
        val nameTextView = holder.titleView
        // When unescaping gives null, the raw name is shown.
        if (departmentNameUnescaped != null) {
            nameTextView.setText(departmentNameUnescaped)
        } else {
            nameTextView.setText(department?.name)
        }
        val statusDrawable = GradientDrawable()
        // An oval gives a round status dot.
        statusDrawable.setShape(GradientDrawable.OVAL)
        val message = chatFragment
        // A null department or a false or null isOnline all get the unavailable color.
        if (department?.isOnline == true) {
            statusDrawable.setColor(message.context.getColorAttribute(R.attr.siq_chat_department_suggestion_available_statusviewcolor, -1F))
        } else {
            statusDrawable.setColor(message.context.getColorAttribute(R.attr.siq_chat_department_suggestion_unavailable_statusviewcolor, -1F))
        }

        // The status view's whole background becomes the colored oval.
        holder.rowView.setBackground(statusDrawable)
        val listener = DepartmentClickListener(message, department, 1)
        holder.contentLayout.setOnClickListener(listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val message = chatFragment
        val holder = LinearCardHolder(message.layoutInflater.inflate(R.layout.siq_item_dept_selection, parent, false))
        val suggestionParent = holder.itemView.findViewById<LinearLayout>(R.id.siq_dept_suggestion_parent)
        val backgroundColor = message.context.getColorAttribute(R.attr.siq_backgroundcolor, -1F)
        val main = BaseMessageHolder.getCornerRadius()
        // The card background gets the theme background color, the shared corner radius and a 1.5
        // dp border in the department-suggestion border color.
        suggestionParent.setBackground(DrawableUtils.createRoundedBackground(backgroundColor, main, DimenUtils.dpToPx(1.5F), message.context.getColorAttribute(R.attr.siq_chat_card_online_department_suggestion_border_color, -1F)))
        holder.contentLayout = holder.itemView.findViewById(R.id.siq_dept_suggestion_view)
        holder.titleView = holder.itemView.findViewById(R.id.siq_dept_suggestion_text)
        holder.rowView = holder.itemView.findViewById(R.id.siq_dept_suggestion_status)
        return holder
    }
}

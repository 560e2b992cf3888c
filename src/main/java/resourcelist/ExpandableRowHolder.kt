package resourcelist

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import resources.ResourceType

/**
 * A knowledge-base row that expands to show its children. A tap (ClickDispatcher's default kind)
 * opens a clickable article through [onArticleClick] and flips [isExpanded] and its [expandIcon].
 */
class ExpandableRowHolder(
    itemView: View,
    @JvmField val expandIcon: ImageView,
    @JvmField val onArticleClick: (String?) -> Unit,
) : RecyclerView.ViewHolder(itemView) {
    /** The row's resource: its type, the id it opens and whether a tap opens it. */
    class Resource(@JvmField val type: ResourceType, @JvmField val value: String?, @JvmField val clickable: Boolean)

    var resource: Resource? = null
    var isExpanded: Boolean = false
}

/*
 * Shows MessageOperationData rows in a RecyclerView for a MessageOptionsFragment.
 * onCreateViewHolder inflates item_message_operation and wraps its image and title views in an
 * OperationItemBinding, and onBindViewHolder fills them from items. items is a public list, and
 * this adapter calls no notify method itself.
 */
package app.messageactions

import actions.MessageAction
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import app.task.OperationItemBinding
import com.simpfy.R
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView
import com.zoho.livechat.android.utils.LiveChatUtil
import theme.ColorUtils as ThemeColors
import utils.IntUtils

class MessageOperationAdapter(
    val fragment: MessageOptionsFragment
) : RecyclerView.Adapter<OperationViewHolder>() {
    var items = arrayListOf<MessageOperationData>()

    override fun onBindViewHolder(viewHolder: OperationViewHolder, i: Int) {
        val item = items[i]
        val binding = viewHolder.binding
        val title = binding.title as MobilistenTextView
        // Titles are resolved through the fragment's resources, so binding needs the fragment
        // attached to a context.
        title.text = fragment.getString(item.messageOperationStringResourceId)
        val container = binding.container as ConstraintLayout
        var drawable: Drawable? = null
        container.context?.let { context ->
            try {
                // mutate gives this row its own drawable state, so the colour filter does not tint
                // other users of the same resource. Failures are logged rather than thrown; if
                // loading fails, drawable stays null.
                drawable = context.resources.getDrawable(item.imageResourceId, context.theme)?.mutate()
                drawable?.setColorFilter(
                    PorterDuffColorFilter(
                        ThemeColors.getColor(context, R.attr.siq_text_secondary_color),
                        PorterDuff.Mode.SRC_IN
                    )
                )
            } catch (e: Throwable) {
                LiveChatUtil.log(e)
            }
        }
        val image = binding.image as ImageView
        // Setting null clears any icon left over from a recycled row.
        image.setImageDrawable(drawable)
        // Delete rows take their title colour from siq_chillie_red, and their icon is tinted with
        // the same colour.
        if (item.messageAction == MessageAction.Delete) {
            val color = ThemeColors.getColor(fragment.context, R.attr.siq_chillie_red)
            title.setTextColor(color)
            DrawableCompat.setTint(image.drawable, color)
        } else {
            // Resetting to the primary colour undoes the red left on a recycled holder that last
            // showed Delete.
            title.setTextColor(
                ThemeColors.getColor(container.context, R.attr.siq_text_primary_color)
            )
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): OperationViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_message_operation, viewGroup, false)
        // Clipping keeps the row content inside its background's outline.
        itemView.setClipToOutline(true)
        // Both children are required. The image is checked first, and a missing view raises
        // NullPointerException naming its resource.
        val imageView = IntUtils.findChildView(itemView, R.id.image_operation) as ImageView?
        if (imageView != null) {
            val container = itemView as ConstraintLayout
            val title = IntUtils.findChildView(itemView, R.id.text_operation) as MobilistenTextView?
            if (title != null) {
                return OperationViewHolder(
                    this,
                    OperationItemBinding(container, imageView, title, 17)
                )
            }
            val missingId = itemView.resources.getResourceName(R.id.text_operation)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val missingId = itemView.resources.getResourceName(R.id.image_operation)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    override fun getItemCount(): Int = items.size
}

/*
 * Lists a display card's links in a RecyclerView, one row per link, each with a title, an icon, a
 * click target and a divider. Rows are inflated from siq_widget_links_item into
 * ImageCardViewHolder fields and filled in by position. The last row gets a ripple background with
 * rounded bottom corners and no divider, while every other row gets the default ripple. A null
 * link list yields no rows.
 */
package app.chat.card

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.simpfy.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import app.messageactions.ActionClickListener
import device.DeviceInfo
import images.ImageLoader
import views.ViewUtils
import app.task2.SdkUtils.Companion.applyRippleBackground as applyRippleCorners
import app.task2.SdkUtils.Companion.setRippleBackground as applyRippleWithDefaults
import theme.ColorUtils.getThemeColor

internal class LinkCardAdapter(
    private val chatHost: DisplayCardViewHolder,
    private val links: List<Message.Meta.DisplayCard.Link>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = links?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder being the only source of holders.
        val ivh = holder as ImageCardViewHolder
        // The last item only rounds its bottom corners
        if (position == itemCount - 1) ivh.container.applyRippleCorners(
            backgroundColor = getThemeColor(chatHost.context, R.attr.siq_chat_card_button_backgroundcolor),
            cornerRadii = floatArrayOf(
                0f, 0f, 0f, 0f,
                BaseMessageHolder.cornerRadius(), BaseMessageHolder.cornerRadius(),
                BaseMessageHolder.cornerRadius(), BaseMessageHolder.cornerRadius()
            )
        ) else ivh.container.applyRippleWithDefaults(
            backgroundColor = getThemeColor(chatHost.context, R.attr.siq_chat_card_button_backgroundcolor)
        )
        // links is non-null here because itemCount is 0 for a null list, so no row is ever bound.
        val link = links!![position]
        val text = link.text
        val url = link.url
        val icon = link.icon
        // Blank or whitespace-only text falls back to the url. For example, text "  " shows the
        // url, and if both are null the title becomes null.
        if (text != null && text.trim().isNotEmpty()) ivh.titleText.text = text
        else ivh.titleText.text = url
        // A loaded icon clears any tint left on a recycled row. The default drawable is tinted
        // with the theme's link icon color.
        if (icon != null) {
            // show icon
            ivh.imageView.clearColorFilter()
            ImageLoader.load(ivh.imageView, icon)
        }else {
            ivh.imageView.setImageDrawable(ivh.imageView.context.resources.getDrawable(R.drawable.salesiq_linkicon_default))
            ivh.imageView.setColorFilter(getThemeColor(ivh.imageView.context, R.attr.siq_chat_card_links_iconcolor))
        }
        // Without a url the listener is cleared, so a recycled row does not keep the previous
        // link's action.
        url?.let {
            ivh.container.setOnClickListener(ActionClickListener(link, ivh, url, 4))
        } ?: ivh.container.setOnClickListener(null)

        // The divider is hidden only on the last row, matching its rounded bottom corners.
        if (position == itemCount - 1) ivh.divider.visibility = View.GONE else ivh.divider.visibility = View.VISIBLE
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = ViewUtils.inflate(parent, R.layout.siq_widget_links_item, parent, false)
        return ImageCardViewHolder(itemView).apply {
            container = itemView.findViewById(R.id.siq_chat_card_link_parent)
            imageView = itemView.findViewById(R.id.siq_chat_card_link_image)
            // The font from DeviceInfo is applied once at creation rather than on every bind.
            titleText = itemView.findViewById<TextView>(R.id.siq_chat_card_link_text).apply {
                typeface = DeviceInfo.fontSettings.font
            }
            divider = itemView.findViewById(R.id.siq_chat_card_link_divider)
        }
    }
}

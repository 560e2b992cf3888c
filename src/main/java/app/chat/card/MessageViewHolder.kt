package app.chat.card

import android.view.View
import android.widget.ImageView

/**
 * A message row that shows a picture: the image, the loader shown while its file comes, and the
 * action (download or retry) shown when it isn't there.
 */
open class MessageViewHolder(
    itemView: View,
    @JvmField val imageView: ImageView,
    @JvmField val actionLayout: View?,
    @JvmField val loadingView: View?
) : BaseMessageHolder(itemView)

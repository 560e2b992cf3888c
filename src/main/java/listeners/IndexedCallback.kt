package listeners

import android.graphics.drawable.Drawable
import app.chat.card.MessageViewHolder
import imageload.ImageRequestListener

/**
 * An image load's outcome for a message row; the kind says which row: 3 an image message, whose
 * picture is cleared when its file can't be shown.
 */
class IndexedCallback(private val owner: Any, private val kind: Int) : ImageRequestListener<Drawable>() {
    override fun onLoadFailed(exception: com.bumptech.glide.load.engine.GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>): Boolean =
        when (kind) {
            3 -> {
                (owner as MessageViewHolder).imageView.setImageDrawable(null)
                true
            }
            else -> false
        }

    override fun onResourceReady(resource: Drawable?, model: Any, dataSource: Int): Boolean = false
}

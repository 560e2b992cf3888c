package app.media

import android.graphics.drawable.Drawable
import app.chat.card.ResourceCardHolder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** A resource card's creator photo: when it can't be loaded, the card keeps [fallback], the theme's default avatar. */
class ImageLoadListener(private val holder: ResourceCardHolder, private val fallback: Drawable?) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        holder.creatorIcon.setImageDrawable(fallback)
        return true
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean = false
}

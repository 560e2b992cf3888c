package imageload

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Stands in for Glide's RequestListener under the name its callers use: they implement the
 * callbacks without isFirstResource, and take the data source as its ordinal.
 */
abstract class ImageRequestListener<R> : RequestListener<R> {
    abstract fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<R>): Boolean

    abstract fun onResourceReady(resource: R?, model: Any, dataSource: Int): Boolean

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<R>, isFirstResource: Boolean): Boolean =
        onLoadFailed(e, model, target)

    override fun onResourceReady(resource: R, model: Any, target: Target<R>, dataSource: DataSource, isFirstResource: Boolean): Boolean =
        onResourceReady(resource, model, dataSource.ordinal)
}

package images

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import dimens.DimenUtils

/** Loads card images from their URLs into image views. */
object ImageLoader {
    @JvmStatic
    fun load(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }

    /** Loads the image cropped to the view with its corners rounded by the given dp. */
    @JvmStatic
    fun load(view: ImageView, url: String?, cornerRadiusDp: Float) {
        val radius = DimenUtils.dpToPx(cornerRadiusDp)
        if (radius <= 0) {
            load(view, url)
            return
        }
        Glide.with(view).load(url).transform(CenterCrop(), RoundedCorners(radius)).into(view)
    }

    @JvmStatic
    fun loadRounded(view: ImageView, url: String?, cornerRadiusDp: Float) = load(view, url, cornerRadiusDp)

    @JvmStatic
    fun loadRounded(view: ImageView, url: String?, cornerRadiusDp: Int) = load(view, url, cornerRadiusDp.toFloat())

    @JvmStatic
    fun loadWithCornerRadius(view: ImageView, url: String?, cornerRadiusDp: Float) = load(view, url, cornerRadiusDp)

    /** Loads a message's local image file, rounded by the given dp, telling the callback how it went. */
    @JvmStatic
    fun load(view: ImageView, file: java.io.File, callback: com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>?, imagePath: String?, cornerRadius: Float) {
        val request = Glide.with(view).load(imagePath?.let { java.io.File(it) } ?: file).listener(callback)
        val radius = DimenUtils.dpToPx(cornerRadius)
        (if (radius > 0) request.transform(CenterCrop(), RoundedCorners(radius)) else request).into(view)
    }
}

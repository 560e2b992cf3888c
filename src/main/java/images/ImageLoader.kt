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

    /**
     * Loads [url] (or a local [file]) into [view], telling [listener] how it went: cropped to a
     * circle or to the view, [placeholder] (else [placeholderColor]) shown meanwhile and on failure,
     * cached under [signature] when given. Bit i of [defaults] set leaves the i-th argument at its
     * default (the form the compiled callers pass); [options] has no use here.
     */
    @JvmStatic
    fun loadImage(
        view: ImageView, url: String?, file: java.io.File?, centerCrop: Boolean, circle: Boolean,
        listener: com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>?,
        placeholderColor: Int?, placeholder: android.graphics.drawable.Drawable?, signature: String?,
        @Suppress("UNUSED_PARAMETER") options: Any?, defaults: Int,
    ) {
        fun given(index: Int) = defaults and (1 shl index) == 0
        var request = Glide.with(view).load(if (given(2) && file != null) file else url)
        if (given(5) && listener != null) request = request.listener(listener)
        val shown = if (given(7) && placeholder != null) placeholder
            else if (given(6) && placeholderColor != null) android.graphics.drawable.ColorDrawable(placeholderColor) else null
        if (shown != null) request = request.placeholder(shown).error(shown)
        if (given(8) && signature != null) request = request.signature(com.bumptech.glide.signature.ObjectKey(signature))
        if (given(4) && circle) request = request.circleCrop() else if (given(3) && centerCrop) request = request.centerCrop()
        request.into(view)
    }
}

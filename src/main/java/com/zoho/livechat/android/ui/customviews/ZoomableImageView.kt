package com.zoho.livechat.android.ui.customviews

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that fits the view and can be pinched between 1x and 4x, dragged while zoomed, and
 * reset by a double tap. A new image starts fitted again.
 */
class ZoomableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val zoom = Matrix()
    private val values = FloatArray(9)

    /** The zoom over the fitted image: 1 when not zoomed. */
    val currentScale: Float
        get() = zoom.getValues(values).let { values[Matrix.MSCALE_X] }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val factor = (currentScale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE) / currentScale
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            applyZoom()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (currentScale <= MIN_SCALE) return false
            zoom.postTranslate(-distanceX, -distanceY)
            applyZoom()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            resetZoom()
            return true
        }
    })

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    @Suppress("SENSELESS_COMPARISON")
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // The base constructor may set the layout's image before this class's fields exist.
        if (zoom != null) resetZoom()
    }

    fun resetZoom() {
        zoom.reset()
        scaleType = ScaleType.FIT_CENTER
    }

    private fun applyZoom() {
        val image = drawable ?: return
        // The fitted matrix of FIT_CENTER, then the visitor's zoom on top of it.
        val fitted = Matrix().apply {
            setRectToRect(
                android.graphics.RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat()),
                android.graphics.RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
            postConcat(zoom)
        }
        scaleType = ScaleType.MATRIX
        imageMatrix = fitted
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed the image keeps the gesture, so a pager does not turn the page.
        parent?.requestDisallowInterceptTouchEvent(currentScale > MIN_SCALE)
        return true
    }

    companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
    }
}

package camera

import android.media.ImageWriter

/** Stands in for a camera library's image-writer release callback. */
fun interface ImageReleaseHandler {
    fun onImageReleased(writer: ImageWriter)
}

// Stands in for a piece of Media3 Transformer (its module is not in the build; the real piece is internal): takes a bitmap with its frame info.
package transformer

import android.graphics.Bitmap
import androidx.media3.common.FrameInfo

fun interface BitmapConsumer {
    fun onBitmap(bitmap: Bitmap, frameInfo: FrameInfo)
}

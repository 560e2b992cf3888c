// Stands in for a piece of CameraX (not served here) under the name its callers use: the crop region the zoom leaves, and setting the ratio.
package camera2

import android.graphics.Rect
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer

interface ZoomImpl {
    fun getCropSensorRegion(): Rect
    fun setZoomRatio(ratio: Float, completer: Completer<Any?>)
}

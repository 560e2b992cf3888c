// Stands in for a piece of CameraX (not served here) under the name its callers use (Camera2CameraControlImpl): session updates, capture
// result listeners, AF modes, zoom and characteristics.
package camera2

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.TotalCaptureResult

abstract class CameraControlImpl(val zoomControl: zoom.ZoomController, val characteristics: Characteristics) {
    fun interface CaptureResultListener {
        fun onCaptureResult(result: TotalCaptureResult): Boolean
    }

    fun interface Characteristics {
        fun get(key: CameraCharacteristics.Key<*>): Any?
    }

    val captureResultListeners = java.util.concurrent.CopyOnWriteArraySet<CaptureResultListener>()

    fun addCaptureResultListener(listener: CaptureResultListener?) {
        if (listener != null) captureResultListeners.add(listener)
    }

    fun removeCaptureResultListener(listener: CaptureResultListener?) {
        captureResultListeners.remove(listener)
    }

    abstract fun updateSessionConfig(): Long
    abstract fun getSupportedAfMode(preferredMode: Int): Int
}

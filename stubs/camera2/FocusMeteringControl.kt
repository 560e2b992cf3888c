// Stands in for a piece of CameraX (not served here) under the name its callers use (FocusMeteringControl): the state of the running
// focus-and-metering request.
package camera2

import android.graphics.PointF
import android.graphics.Rect
import android.hardware.camera2.params.MeteringRectangle
import android.util.Rational
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

class FocusMeteringControl(val camera: CameraControlImpl, val scheduler: ScheduledExecutorService) {
    @Volatile
    var active = false
    var aspectRatio: Rational? = null
    var sessionListenerForFocus: CameraControlImpl.CaptureResultListener? = null
    var sessionListenerForCancel: CameraControlImpl.CaptureResultListener? = null
    var runningActionCompleter: Completer<Any?>? = null
    var runningCancelCompleter: Completer<Any?>? = null
    var autoCancelHandle: ScheduledFuture<*>? = null
    var focusTimeoutHandle: ScheduledFuture<*>? = null
    var afRects: Array<MeteringRectangle> = emptyArray()
    var aeRects: Array<MeteringRectangle> = emptyArray()
    var awbRects: Array<MeteringRectangle> = emptyArray()
    var isInAfAutoMode = false
    var isAutoFocusCompleted = false
    var isFocusSuccessful = false
    var currentAfState = 0
    var focusTimeoutCounter = 0L
    var afTriggered = false

    /** Focus requests run on the camera's executor, the same one the timeouts are scheduled on. */
    val executor: java.util.concurrent.Executor get() = scheduler

    fun triggerAf(start: Boolean) {
        afTriggered = start
    }

    /** The metering points (normalized x, y as PointF) as rectangles of the crop region, at most max. */
    fun toRectangles(points: List<Any>, max: Int, ratio: Rational, crop: Rect, mode: Int): List<MeteringRectangle> =
        points.filterIsInstance<PointF>().take(max).map { point ->
            val x = crop.left + (point.x * crop.width()).toInt()
            val y = crop.top + (point.y * crop.height()).toInt()
            val half = (crop.width() * 0.05f).toInt()
            MeteringRectangle(Rect(x - half, y - half, x + half, y + half).apply { intersect(crop) }, MeteringRectangle.METERING_WEIGHT_MAX)
        }
}

// Stands in for a piece of CameraX (not served here) under the name its callers use (ZoomControl): its active state, zoom state and implementation.
package zoom

import camerautil.ZoomValue

abstract class ZoomController(val zoomState: Any, val zoomImpl: Any, val cameraControl: Any) {
    @Volatile
    var isActive = false

    /** Zoom changes run one after another. */
    var executor: java.util.concurrent.Executor = executors.SequentialExecutor(java.util.concurrent.Executors.newSingleThreadExecutor())

    abstract fun updateLiveState(value: ZoomValue)
}

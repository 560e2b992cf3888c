// Stands in for a piece of CameraX (not served here) under the name its callers use: the screen flash the capture pipeline applies.
package camera2

import camerautil.ScreenFlashListener

class ScreenFlashTask(val screenFlash: ScreenFlash) {
    /** Where the capture pipeline's flash timeouts run. */
    var scheduler: java.util.concurrent.ScheduledExecutorService = java.util.concurrent.Executors.newSingleThreadScheduledExecutor()

    interface ScreenFlash {
        fun apply(expirationTimeMillis: Long, listener: ScreenFlashListener?)
    }
}

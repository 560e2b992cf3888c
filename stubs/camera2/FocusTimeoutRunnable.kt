// Stands in for a piece of CameraX (not served here) under the name its callers use: a focus request's timeout (kind 0) or auto-cancel (1),
// acting only while the request is still the newest.
package camera2

import core.CameraException

class FocusTimeoutRunnable(private val kind: Int, private val requestId: Long, private val control: FocusMeteringControl) : Runnable {
    override fun run() {
        if (control.focusTimeoutCounter != requestId) return
        control.camera.removeCaptureResultListener(control.sessionListenerForFocus)
        if (kind == 0) {
            control.runningActionCompleter?.set(false)
        } else {
            control.runningActionCompleter?.setException(CameraException("Cancelled by cancelFocusAndMetering()"))
        }
        control.runningActionCompleter = null
    }
}

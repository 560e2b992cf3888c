// Stands in for a piece of CameraX (not served here) under the name its callers use: watches capture results for the end of a focus request.
package camera2

import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult

class FocusResultListener(private val control: FocusMeteringControl, private val isAfModeSupported: Boolean, private val sessionUpdateId: Long) :
    CameraControlImpl.CaptureResultListener {
    override fun onCaptureResult(result: TotalCaptureResult): Boolean {
        val afState = result.get(CaptureResult.CONTROL_AF_STATE) ?: return false
        control.currentAfState = afState
        if (!isAfModeSupported || afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
            control.isAutoFocusCompleted = true
            control.isFocusSuccessful = afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
            control.runningActionCompleter?.set(control.isFocusSuccessful)
            control.runningActionCompleter = null
            return true
        }
        return false
    }
}

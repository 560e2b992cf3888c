// Stands in for a piece of CameraX (not served here) under the name its callers use (an immutable ZoomState): the zoom ratio.
package camerautil

import camera2.ZoomStateHolder

class ZoomValue(val ratio: Float) {
    companion object {
        @JvmStatic
        fun copyOf(state: ZoomStateHolder): ZoomValue = ZoomValue(state.ratio)
    }
}

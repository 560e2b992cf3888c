// Stands in for a piece of CameraX (not served here) under the name its callers use (ZoomStateImpl): the current zoom ratio.
package camera2

class ZoomStateHolder {
    var ratio: Float = 1.0f
        private set

    fun setZoom(ratio: Float) {
        this.ratio = ratio
    }
}

// Stands in for CameraX's capture trigger (CameraX is not served): fires the capture.
package cameracore

fun interface CaptureTrigger {
    fun trigger()
}

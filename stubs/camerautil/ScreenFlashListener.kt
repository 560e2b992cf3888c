// Stands in for a piece of CameraX (not served here) under the name its callers use: told when the screen flash UI is applied.
package camerautil

fun interface ScreenFlashListener {
    fun onCompleted()
}

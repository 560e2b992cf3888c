// Stands in for CameraX's video encoder session (CameraX is not served).
package video

class VideoEncoderSession {
    @Volatile
    var isAborted = false
        private set

    fun abort() {
        isAborted = true
    }
}

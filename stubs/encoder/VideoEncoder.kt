// Stands in for a piece of CameraX (not served here) under the name its callers use (EncoderImpl): its codec, state and input.
package encoder

import android.media.MediaCodec

abstract class VideoEncoder(val tag: String, val mediaCodec: MediaCodec, val input: Any?) {
    @Volatile
    var state: Int = 1
        private set
    var isSourceStopped = false
    var stopInsteadOfFlush = false
    var isCodecSuspended = false

    @JvmName("changeState")
    fun setState(state: Int) {
        this.state = state
    }

    abstract fun releaseNow()
    abstract fun reset()
    abstract fun start()
    abstract fun pause()
}

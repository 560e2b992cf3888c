// Stands in for a piece of CameraX (not served here) under the name its callers use: a callback call posted to the listener's executor
// (kind 0 start, 1 stop).
package encoder

class EncoderCallbackRunnable(private val listener: EncoderListener, private val kind: Int) : Runnable {
    override fun run() = if (kind == 0) listener.onEncodeStart() else listener.onEncodeStop()
}

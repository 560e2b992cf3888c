// Stands in for a piece of CameraX (not served here) under the name its callers use: the encoder's callback.
package encoder

interface EncoderListener {
    fun onEncodeStart()
    fun onEncodeStop()
    fun onEncodeError(error: EncodeError)
}

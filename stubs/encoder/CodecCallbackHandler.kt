// Stands in for a piece of CameraX (not served here) under the name its callers use: the codec callback of an encoder.
package encoder

class CodecCallbackHandler(val encoder: VideoEncoder)

// Stands in for a piece of CameraX (not served here) under the name its callers use: the encoder's surface input.
package encoder

open class SurfaceEncoderInput

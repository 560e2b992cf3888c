// Stands in for a piece of CameraX (not served here) under the name its callers use: an encoder error.
package encoder

class EncodeError(message: String?, cause: Throwable?) : Exception(message, cause)

// Stands in for a piece of CameraX (not served here) under the name its callers use (OperationCanceledException).
package core

class CameraException(message: String) : Exception(message)

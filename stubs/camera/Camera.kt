// Stands in for CameraX's use cases, session config and image (CameraX is not served).
package camera

/** A use case bound to a camera. */
open class UseCase

open class Preview : UseCase()

open class ImageCapture : UseCase()

/** An image that must be closed to free its buffer. */
interface CloseableImage : AutoCloseable {
    override fun close()
}

/** The features a session asks for, and its use cases. */
class SessionConfig(@JvmField val requiredFeatures: Set<*>, @JvmField val useCases: List<*>)

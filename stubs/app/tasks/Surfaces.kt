package app.tasks

// Stand-ins for CameraX's deferrable surface and its closed-surface failure (CameraX is not served).

/** A surface handed to a capture session, closed once its owner lets go of it. */
class ManagedSurface(@JvmField val surface: android.view.Surface?)

class SurfaceClosedException(message: String, @JvmField val surface: ManagedSurface) : Exception(message)

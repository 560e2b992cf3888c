// Stands in for CameraX's group-able feature (CameraX is not served).
package features

import camera.SessionConfig
import camerainternal.CameraInfoInternal

class Feature(private val type: Type) {
    enum class Type { HDR, FPS_RANGE, VIDEO_STABILIZATION, IMAGE_FORMAT }

    fun type(): Type = type

    fun isSupported(sessionConfig: SessionConfig, cameraInfo: CameraInfoInternal): Boolean = cameraInfo.supports(this)

    override fun toString(): String = type.name
}

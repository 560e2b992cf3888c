// Stands in for CameraX's feature-group support check (CameraX is not served).
package groupsupport

import camera.SessionConfig
import camerainternal.CameraInfoInternal
import featuregroups.FeatureGroup
import usecases.SupportCheckException

object FeatureGroupSupport {
    /** Throws when the camera can't run the features together. */
    @JvmStatic
    fun check(cameraInfo: CameraInfoInternal, sessionConfig: SessionConfig, group: FeatureGroup) {
        if (!cameraInfo.supports(group)) throw SupportCheckException("Unsupported feature group: ${group.features}")
    }
}

// Stands in for CameraX's feature group and use-case kinds (CameraX is not served).
package featuregroups

import features.Feature

class FeatureGroup(@JvmField val features: Collection<Feature>)

enum class UseCaseType { PREVIEW, VIDEO_CAPTURE, IMAGE_CAPTURE }

// Stands in for CameraX's camera info and device quirks (CameraX is not served).
package camerainternal

import featuregroups.FeatureGroup
import features.Feature

/** What one camera supports. */
interface CameraInfoInternal {
    fun supports(feature: Feature): Boolean

    fun supports(group: FeatureGroup): Boolean
}

/** The device quirks that apply, by class. */
class Quirks(private val quirks: List<Any>) {
    fun <T> get(type: Class<T>): T? = quirks.firstOrNull { type.isInstance(it) }?.let { type.cast(it) }
}

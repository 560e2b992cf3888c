// Stands in for CameraX's feature-group resolution results (CameraX is not served).
package resolution

import featuregroups.FeatureGroup
import features.Feature

sealed class ResolutionResult

class SupportedResult(@JvmField val group: FeatureGroup) : ResolutionResult()

class UnsupportedResult private constructor() : ResolutionResult() {
    companion object {
        @JvmField
        val INSTANCE = UnsupportedResult()
    }
}

class MissingUseCase(@JvmField val requiredUseCases: String, @JvmField val feature: Feature) : ResolutionResult()

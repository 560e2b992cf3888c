// Stands in for the core library's API 31 edge-effect helper (private in the served androidx.core):
// the framework's pull distance calls.
package edgeeffect

import android.widget.EdgeEffect

object EdgeEffectApi31 {
    @JvmStatic
    fun getDistance(edgeEffect: EdgeEffect): Float = edgeEffect.distance

    @JvmStatic
    fun onPullDistance(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float =
        edgeEffect.onPullDistance(deltaDistance, displacement)
}

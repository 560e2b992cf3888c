// Stands in for Media3's DefaultTrackSelector spatializer listener under the names the code uses.
package app.trackselection

import android.media.Spatializer

interface SpatializerCallback {
    fun onSpatializerChanged()
}

class SpatializerStateListener(val callback: SpatializerCallback?) : Spatializer.OnSpatializerStateChangedListener {
    override fun onSpatializerEnabledChanged(spatializer: Spatializer, enabled: Boolean) {
        callback?.onSpatializerChanged()
    }

    override fun onSpatializerAvailableChanged(spatializer: Spatializer, available: Boolean) {
        callback?.onSpatializerChanged()
    }
}

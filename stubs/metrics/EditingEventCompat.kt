// Stands in for a piece of Media3 Transformer (its module is not in the build; the real piece is internal): the event builder calls of newer platforms.
package metrics

import android.media.metrics.EditingEndedEvent
import android.media.metrics.MediaItemInfo

object EditingEventCompat {
    @JvmStatic
    fun setFinalProgressPercent(builder: EditingEndedEvent.Builder, percent: Int) {
        builder.setFinalProgressPercent(percent.toFloat())
    }

    @JvmStatic
    fun addInputMediaItemInfo(builder: EditingEndedEvent.Builder, info: MediaItemInfo) {
        builder.addInputMediaItemInfo(info)
    }

    @JvmStatic
    fun setOutputMediaItemInfo(builder: EditingEndedEvent.Builder, info: MediaItemInfo) {
        builder.setOutputMediaItemInfo(info)
    }
}

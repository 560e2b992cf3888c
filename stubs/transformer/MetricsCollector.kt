// Stands in for a piece of Media3 Transformer (its module is not in the build; the real piece is internal) (EditingMetricsCollector): editing-ended events for the
// platform's media metrics.
package transformer

import android.media.metrics.EditingEndedEvent
import android.media.metrics.EditingSession
import android.media.metrics.MediaItemInfo
import android.util.SparseIntArray

abstract class MetricsCollector(val reporter: Reporter) {
    class Reporter(val session: EditingSession?) {
        var isReported = false

        fun close() = session?.close()
    }

    fun createBuilder(finalState: Int): EditingEndedEvent.Builder = EditingEndedEvent.Builder(finalState)

    abstract fun fillCommonFields(builder: EditingEndedEvent.Builder, outcome: ExportResult, resumable: Boolean)

    companion object {
        @JvmField
        val ERROR_CODES = SparseIntArray()

        @JvmStatic
        fun toMediaItemInfos(inputs: List<Any?>): List<MediaItemInfo> = inputs.filterIsInstance<MediaItemInfo>()

        @JvmStatic
        fun getOutputInfo(outcome: ExportResult): MediaItemInfo = MediaItemInfo.Builder().build()
    }
}

// Stands in for a piece of Media3 Transformer (its module is not in the build; the real piece is internal) (Transformer): the export's state, result builder, listeners
// and metrics.
package transformer

import holders.ProgressHolder

abstract class ExportSession(val exportTarget: Any?, val muxerSettings: Any?, val sessionListener: Any?, val metricsCollector: MetricsCollector) {
    fun interface Listeners {
        fun sendEvent(eventFlag: Int, event: Any)
    }

    var state = 0
    var activeRequest: Any? = null
    var activeAsset: Any? = null
    var composition: Any? = null
    val resultBuilder = ExportResult.Builder()
    abstract val listeners: Listeners

    abstract fun isResumable(): Boolean
    abstract fun isMetricsEnabled(): Boolean
    abstract fun getProgress(holder: ProgressHolder): Int
    abstract fun releaseResources()
    abstract fun startExport(composition: Any?, config: SessionConfig, listener: Any?, startTimeMs: Long)
}

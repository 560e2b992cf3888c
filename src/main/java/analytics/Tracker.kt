package analytics

import events.AnalyticsEvent

/** The analytics events the SDK records in this session, in order. */
object Tracker {
    @JvmField
    val events = java.util.concurrent.CopyOnWriteArrayList<AnalyticsEvent>()

    @JvmStatic
    fun track(event: AnalyticsEvent) {
        events.add(event)
    }
}

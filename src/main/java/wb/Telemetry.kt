package wb

/** What the SDK records about its screens. */
enum class TelemetryEvent { Opened }

/** The telemetry events recorded in this session, in order, with the conversation they concern. */
object Telemetry {
    @JvmField
    val events = java.util.concurrent.CopyOnWriteArrayList<Triple<TelemetryEvent, String?, Any?>>()

    @JvmStatic
    fun track(event: TelemetryEvent, conversationId: String?, extra: Any?) {
        events.add(Triple(event, conversationId, extra))
    }
}

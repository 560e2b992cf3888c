package events

/** Events the SDK records for analytics. */
enum class AnalyticsEvent { AudioOutgoingUIShown }

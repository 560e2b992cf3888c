package events

/** The item an EventListener is told about. */
interface EventData

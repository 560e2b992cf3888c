package events

/** One kind of change, delivered to a listener. */
interface ListenerInvocation {
    fun dispatch(listener: EventListener, data: EventData, flag: Boolean)
}

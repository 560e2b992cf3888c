// Stands in for an event-bus dispatcher (its library is not identified, so not served): hands each
// event to its subscribers in order.
package U2

import Sc.Event

class EventDispatcher {
    @JvmField
    val subscribers = java.util.concurrent.CopyOnWriteArrayList<(Event) -> Unit>()

    fun dispatch(event: Event) {
        for (subscriber in subscribers) subscriber(event)
    }
}

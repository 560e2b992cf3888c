// Stands in for Firebase datatransport's pieces (not served): the clock, the two stages and the
// guard an event assembly is built from.
package transport

import sync.Guard
import timing.TimeSource

fun interface Stage {
    fun run(event: Any?): Any?
}

class Assembly(
    @JvmField val eventClock: TimeSource,
    @JvmField val uptimeClock: TimeSource,
    @JvmField val thirdClock: TimeSource,
    @JvmField val fourthClock: TimeSource,
    @JvmField val scheduler: Stage,
    @JvmField val uploader: Stage,
    @JvmField val guard: Guard,
)

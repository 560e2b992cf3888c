package functions

import app.task2.SurfaceOutputEvent

/** Stands in for a consumer of surface-output events. */
fun interface EventConsumer {
    fun accept(event: SurfaceOutputEvent)
}

// Stands in for the credentials library's get-request runnable (not served): kind 1 hands the event's
// payload to the controller's callback.
package U0

import O0.DispatchEvent
import requests.RequestController

class DispatchRunnable(private val owner: RequestController, private val event: DispatchEvent, private val kind: Int) : Runnable {
    override fun run() = owner.requestCallback().onResult(event.payload)
}

// Stands in for the credentials library's create-request runnable (not served): kind 1 hands the
// request's payload to the controller's callback as its error.
package V0

import O0.ProcessRequest
import creation.CreateController

class ProcessRunnable(private val holder: CreateController, private val request: ProcessRequest, private val kind: Int) : Runnable {
    override fun run() = holder.callback.onError(request.payload)
}

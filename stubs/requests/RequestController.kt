package requests

import auth.RequestCallback

/** Stands in for a credentials library's get-request controller. */
class RequestController(private val callback: RequestCallback) {
    /** Where the request's answer is handed to the callback. */
    @JvmField
    var executor: java.util.concurrent.Executor = java.util.concurrent.Executor { it.run() }

    fun requestCallback(): RequestCallback = callback
}

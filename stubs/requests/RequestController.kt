package requests

import auth.RequestCallback

/** Stands in for a credentials library's get-request controller. */
class RequestController(private val callback: RequestCallback) {
    fun requestCallback(): RequestCallback = callback
}

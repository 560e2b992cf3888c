package creation

import auth.RequestCallback

/** Stands in for a credentials library's create-request controller: the callback told of the result. */
class CreateController(@JvmField val callback: RequestCallback) {
    /** Where the request's answer is handed to the callback. */
    @JvmField
    var executor: java.util.concurrent.Executor = java.util.concurrent.Executor { it.run() }
}

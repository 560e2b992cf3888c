// Stands in for the credentials library's callback runnable (not served): kind 19 tells the callback
// that the clear-credential request succeeded (no value).
package A1

import auth.RequestCallback

class CallbackRunnable(private val callback: RequestCallback, private val kind: Int) : Runnable {
    override fun run() = callback.onResult(null)
}

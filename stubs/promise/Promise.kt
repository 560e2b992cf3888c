// Stands in for the promise of a library service's shutdown (not served): completed or failed
// once, listeners run when it settles.
package promise

class Promise {
    private val listeners = ArrayList<Runnable>()
    private var settled = false
    private var succeeded = false
    var failure: Throwable? = null
        private set

    fun isSuccessful(): Boolean = synchronized(this) { settled && succeeded }

    fun complete() = settle(true, null)

    fun fail(cause: Throwable?) = settle(false, cause)

    fun addListener(listener: Runnable) {
        val runNow = synchronized(this) { if (!settled) listeners.add(listener); settled }
        if (runNow) listener.run()
    }

    private fun settle(success: Boolean, cause: Throwable?) {
        val toRun = synchronized(this) {
            if (settled) return
            settled = true
            succeeded = success
            failure = cause
            ArrayList(listeners).also { listeners.clear() }
        }
        toRun.forEach { it.run() }
    }
}

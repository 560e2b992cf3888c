package app.action

/** Work the SDK runs later on a thread of its own (WorkerThread kind 1). */
fun interface DeferredAction {
    fun invoke()
}

package work

/** Stands in for a background job of a work library: run() does it. */
class BackgroundTask(private val job: Runnable) : Runnable {
    override fun run() = job.run()
}

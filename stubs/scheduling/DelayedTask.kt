// Stands in for the runnable kotlinx-coroutines-android posts to resume a coroutine after a delay.
package scheduling

class DelayedTask(private val resume: Runnable) : Runnable {
    override fun run() = resume.run()
}

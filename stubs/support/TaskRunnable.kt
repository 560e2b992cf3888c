// Stands in for a library task that runs the queued work of an executor holder.
package support

import executors.ExecutorHolder

class TaskRunnable(private val holder: ExecutorHolder, private val kind: Int) : Runnable {
    override fun run() {
        while (true) {
            val next = synchronized(holder.queue) { holder.queue.poll() } ?: return
            next.run()
        }
    }
}

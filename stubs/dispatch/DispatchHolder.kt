// Stands in for a library dispatcher whose queued work runs on its executor.
package dispatch

import java.util.ArrayDeque
import java.util.concurrent.Executor

class DispatchHolder(@JvmField val executor: Executor) {
    @JvmField
    val queue = ArrayDeque<Runnable>()
}

/** Runs the holder's next queued task. */
class DispatchTask(private val holder: DispatchHolder, private val kind: Int) : Runnable {
    override fun run() {
        synchronized(holder.queue) { holder.queue.poll() }?.run()
    }
}

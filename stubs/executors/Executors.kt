package executors

import java.util.ArrayDeque
import java.util.concurrent.Executor

// Stand-ins for executor pieces of outside libraries.

/** Runs its tasks one after another on the executor it wraps. */
class SequentialExecutor(private val delegate: Executor) : Executor {
    private val queue = ArrayDeque<Runnable>()
    private var running = false

    override fun execute(command: Runnable) {
        synchronized(queue) {
            queue.add(command)
            if (running) return
            running = true
        }
        delegate.execute { drain() }
    }

    private fun drain() {
        while (true) {
            val next = synchronized(queue) {
                queue.poll() ?: run { running = false; null }
            } ?: return
            next.run()
        }
    }
}

/** Holds the executor a receiver hands its work to, and that work. */
class ExecutorHolder(@JvmField val executor: Executor, val work: (android.content.Context) -> Unit)

/** The work a receiver of kind 9 hands to its holder's executor: the holder's job, run with the receiver's context. */
class ReceiverTask(val holder: ExecutorHolder, val context: android.content.Context, val kind: Int) : Runnable {
    override fun run() {
        holder.work(context)
    }
}

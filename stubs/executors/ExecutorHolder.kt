// Stands in for a library executor holder whose queued work runs one task at a time.
package executors

import java.util.ArrayDeque
import java.util.concurrent.Executor

class ExecutorHolder(@JvmField val executor: Executor) {
    @JvmField
    val queue = ArrayDeque<Runnable>()
}

// Stands in for Guava's direct executor (Guava is not on this build's class path; only its
// ListenableFuture interface is): runs each task on the calling thread.
package futures

import java.util.concurrent.Executor

enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run()
}

// Stands in for Guava's Futures.getUninterruptibly (Guava is not on this build's class path): waits
// for a future, keeping the thread's interrupt for after the wait.
package futures

import java.util.concurrent.Future

object FutureUtils {
    @JvmStatic
    @Throws(java.util.concurrent.ExecutionException::class)
    fun <T> getUninterruptibly(future: Future<T>): T {
        var interrupted = false
        try {
            while (true) {
                try {
                    return future.get()
                } catch (e: InterruptedException) {
                    interrupted = true
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt()
        }
    }

    /** A future already done with the value. */
    @JvmStatic
    fun immediateFuture(value: Any?): ImmediateFuture = ImmediateFuture.of(value)
}

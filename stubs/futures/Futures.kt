// Stands in for the camera library's Futures.getDone (not served here): the value of a future that
// is already done.
package futures

import java.util.concurrent.Future

object Futures {
    @JvmStatic
    @Throws(java.util.concurrent.ExecutionException::class)
    fun <T> getDone(future: Future<T>): T {
        check(future.isDone) { "Future was expected to be done, $future" }
        return FutureUtils.getUninterruptibly(future)
    }
}

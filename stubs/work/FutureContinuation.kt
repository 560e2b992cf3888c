// Stands in for the futures library's await() listener (concurrent-futures-ktx, not served here):
// when the future is done, resumes the coroutine with its value or failure (kind 1), or cancels it.
package work

import com.google.common.util.concurrent.ListenableFuture
import futures.FutureUtils
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FutureContinuation<T>(
    val future: ListenableFuture<T>,
    val continuation: CancellableContinuation<T>,
    val kind: Int
) : Runnable {
    override fun run() {
        if (future.isCancelled) {
            continuation.cancel()
            return
        }
        try {
            continuation.resume(FutureUtils.getUninterruptibly(future))
        } catch (e: ExecutionException) {
            continuation.resumeWithException(e.cause ?: e)
        }
    }
}

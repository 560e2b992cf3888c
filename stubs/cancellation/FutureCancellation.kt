// Stands in for the futures library's await() cancellation handler (concurrent-futures-ktx, not
// served here): a cancelled coroutine cancels the future it waits on.
package cancellation

import java.util.concurrent.Future

class FutureCancellation(val future: Future<*>, val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        future.cancel(false)
    }
}

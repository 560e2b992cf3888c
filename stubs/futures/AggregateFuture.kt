// Stands in for the camera library's list future (not served here): one future of the values of
// several, filled slot by slot as each input completes (CallbackRunnable kind 4).
package futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.chat.callback.CallbackRunnable
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class AggregateFuture(
    futures: List<ListenableFuture<*>>,
    @JvmField val allMustSucceed: Boolean,
    executor: Executor
) : ListenableFuture<List<Any?>> {
    @JvmField
    var values: ArrayList<Any?>? = ArrayList<Any?>(futures.size).apply { repeat(futures.size) { add(null) } }

    @JvmField
    val remainingFutures = AtomicInteger(futures.size)

    @JvmField
    var completer: CallbackToFutureAdapter.Completer<List<Any?>>? = null

    private val result: ListenableFuture<List<Any?>> = CallbackToFutureAdapter.getFuture { completer = it; "AggregateFuture" }

    init {
        if (futures.isEmpty()) completer!!.set(ArrayList())
        futures.forEachIndexed { index, future -> future.addListener(CallbackRunnable(this, index, future, 4), executor) }
    }

    override fun addListener(listener: Runnable, executor: Executor) = result.addListener(listener, executor)

    /**
     * Only the combined result is cancelled here, and the input futures keep running, unlike the
     * library's list future, which also cancels each input.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        values = null
        return result.cancel(mayInterruptIfRunning)
    }

    override fun isCancelled(): Boolean = result.isCancelled

    override fun isDone(): Boolean = result.isDone

    override fun get(): List<Any?> = result.get()

    override fun get(timeout: Long, unit: TimeUnit): List<Any?> = result.get(timeout, unit)
}

// Stands in for CameraX's immediate futures (CameraX is not served): a future already done, with a
// value or (kind 1) failed with an exception; and the camera code's function from a value to a future.
package futures

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

fun interface AsyncFunction {
    fun apply(o: Any?): ListenableFuture<*>
}

class ImmediateFuture private constructor(private val value: Any?, private val failure: Throwable?) : ListenableFuture<Any?> {
    /** A failed future (kind 1). */
    constructor(failure: Throwable, kind: Int) : this(null, failure)

    override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)

    override fun cancel(mayInterruptIfRunning: Boolean) = false

    override fun isCancelled() = false

    override fun isDone() = true

    override fun get(): Any? = failure?.let { throw ExecutionException(it) } ?: value

    override fun get(timeout: Long, unit: TimeUnit): Any? = get()

    companion object {
        @JvmStatic
        fun of(value: Any?) = ImmediateFuture(value, null)
    }
}

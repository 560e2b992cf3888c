// Stands in for CameraX's timeout wrapper (CameraX is not served): completes with the future's value,
// or with null once the time is up (the value 3 names the caller's step, for the label).
package timeouts

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class TimeoutResolver(
    private val future: ListenableFuture<Any?>,
    private val scheduler: ScheduledExecutorService,
    private val timeoutMillis: Long,
    private val step: Int,
) : CallbackToFutureAdapter.Resolver<Any?> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val timeout = scheduler.schedule({ completer.set(null) }, timeoutMillis, TimeUnit.MILLISECONDS)
        future.addListener({
            timeout.cancel(false)
            try {
                completer.set(future.get())
            } catch (e: Exception) {
                completer.setException(e.cause ?: e)
            }
        }, scheduler)
        return "TimeoutResolver($step)"
    }
}

// Stands in for CameraX's executor and future helpers (CameraX is not served): the main-thread
// executor, and a future made from a resolver (androidx.concurrent's CallbackToFutureAdapter).
package camerautil

import android.os.Handler
import android.os.Looper
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

object AsyncUtils {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun mainExecutor(): Executor = Executor { main.post(it) }

    @JvmStatic
    fun toFuture(resolver: CallbackToFutureAdapter.Resolver<Any?>): ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(resolver)
}

// Stands in for an outside library's loader that BackgroundTask opcode 0 starts (the library is
// not identified or served here): a request loaded on an executor, its outcome handed to a holder.
package app.task2

import java.util.concurrent.ExecutorService
import m7.CallbackHolder

class LoadRequest(val load: () -> Any?)

class AsyncLoader {
    fun loadOn(request: LoadRequest, executor: ExecutorService, holder: CallbackHolder) {
        executor.execute { holder.deliver(runCatching(request.load)) }
    }
}

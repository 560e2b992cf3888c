package threading

import android.os.StrictMode
import java.util.concurrent.CountDownLatch

// Stand-ins for a component runtime's thread factory and a plain future.

/** Gives its threads a priority and a StrictMode policy. */
class PriorityThreadFactory(@JvmField val priority: Int, @JvmField val threadPolicy: StrictMode.ThreadPolicy?)

/** A future set once, with a result or a failure. */
class TaskFuture {
    private val done = CountDownLatch(1)
    var result: Any? = null
        private set
    var failure: Exception? = null
        private set

    fun setResult(value: Any?) {
        result = value
        done.countDown()
    }

    fun setFailure(e: Exception) {
        failure = e
        done.countDown()
    }

    fun get(): Any? {
        done.await()
        failure?.let { throw it }
        return result
    }
}

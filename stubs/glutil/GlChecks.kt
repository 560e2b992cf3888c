/*
 * Both checks throw IllegalStateException on a mismatch.
 */
package glutil

import java.util.concurrent.atomic.AtomicBoolean

/** Stands in for a camera library's GL checks. */
object GlChecks {
    @JvmStatic
    fun checkState(state: AtomicBoolean, expected: Boolean) {
        check(state.get() == expected) { "Renderer state is ${state.get()}, expected $expected" }
    }

    @JvmStatic
    fun checkThread(thread: Thread) {
        check(Thread.currentThread() === thread) { "Not on the GL thread" }
    }
}

package app.task2

import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor

/**
 * Stands in for a camera library's surface request: a consumer asks for a surface of [resolution];
 * the provider hands one over with provideSurface, and cancellation listeners run if it is withdrawn.
 */
class CaptureResult(val resolution: Size, val isPrimary: Boolean) {
    private val cancellationListeners = ArrayList<Pair<Executor, Runnable>>()
    var surface: Surface? = null
        private set
    var releaseListener: SurfaceReleaseListener? = null
        private set

    fun addCancellationListener(executor: Executor, listener: Runnable) {
        cancellationListeners.add(executor to listener)
    }

    fun provideSurface(surface: Surface, executor: Executor, listener: SurfaceReleaseListener) {
        this.surface = surface
        releaseListener = listener
    }

    fun cancel() {
        for ((executor, listener) in cancellationListeners) executor.execute(listener)
    }

    /** Told when the consumer is done with the surface it was given. */
    fun interface SurfaceReleaseListener {
        fun onReleased(surface: Surface)
    }
}

/** A surface output's "please close" event, carrying the output. */
class SurfaceOutputEvent(val output: processing.SurfaceOutput)

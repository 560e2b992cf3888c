package callbacks

import app.task2.CaptureResult
import processing.SurfaceProcessor

/** Stands in for a camera library's request-cancelled action: a withdrawn surface request drops out of the processor's input count. */
class RequestCancelAction(val processor: SurfaceProcessor, val request: CaptureResult, val kind: Int) : Runnable {
    override fun run() {
        processor.inputSurfaceCount--
    }
}

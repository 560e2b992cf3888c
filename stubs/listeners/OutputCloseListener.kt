package listeners

import processing.SurfaceOutput

/** Stands in for a camera library's output-close listener: a closed output leaves its processor's outputs. */
class OutputCloseListener(val processor: Any, val output: SurfaceOutput, val kind: Int) : Runnable {
    override fun run() {
        when (val p = processor) {
            is processing.SurfaceProcessor -> p.outputSurfaces.remove(output)
            is dualprocessing.DualSurfaceProcessor -> p.outputSurfaces.remove(output)
        }
    }
}

/*
 * A frame only raises a counter here, and releasing an input frees its texture and surface and
 * lowers the input count.
 */
package dualprocessing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import app.task2.CaptureResult
import processing.GlRenderer
import processing.SurfaceOutput
import java.util.concurrent.Executor

// Stand-ins for a camera library's two-input surface processor (the library is not served here).

class DualSurfaceProcessor(val renderer: GlRenderer, val glExecutor: Executor, val glHandler: Handler) : SurfaceTexture.OnFrameAvailableListener {
    var inputSurfaceCount = 0
    var primaryTexture: SurfaceTexture? = null
    var secondaryTexture: SurfaceTexture? = null
    val outputSurfaces = LinkedHashMap<SurfaceOutput, Surface>()
    var frames = 0

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        frames++
    }
}

/** Releases one input's texture and surface. */
class DualSurfaceReleaseHandler(val processor: DualSurfaceProcessor, val texture: SurfaceTexture, val surface: Surface) :
    CaptureResult.SurfaceReleaseListener {
    override fun onReleased(surface: Surface) {
        texture.release()
        this.surface.release()
        processor.inputSurfaceCount--
    }
}

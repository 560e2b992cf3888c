package processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import app.task2.CaptureResult
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

// Stand-ins for a camera library's surface processor and its pieces (the library is not served here).

/** A GL renderer: its thread, its input textures and the output surfaces it draws into. */
class GlRenderer(val glThread: Thread, val textureName: Int) {
    val initialized = AtomicBoolean(true)
    val primaryTextureName = textureName
    val secondaryTextureName = textureName + 1
    val outputs = ArrayList<Surface>()

    fun registerOutputSurface(surface: Surface) {
        outputs.add(surface)
    }
}

/** One output of a processor; getSurface gives its surface and remembers who to tell when it closes. */
class SurfaceOutput(private val surface: Surface) {
    var closeListener: Runnable? = null
        private set

    fun getSurface(executor: Executor, listener: Runnable): Surface {
        closeListener = listener
        return surface
    }
}

/** A snapshot asked for and not taken yet. */
class PendingSnapshot(val jpegQuality: Int, val rotationDegrees: Int)

/** Something a recorder records. */
interface Recordable

/** A processor with one input texture. */
class SurfaceProcessor(val renderer: GlRenderer, val glExecutor: Executor, val glHandler: Handler) : SurfaceTexture.OnFrameAvailableListener {
    var inputSurfaceCount = 0
    val pendingSnapshots = ArrayList<PendingSnapshot>()
    val outputSurfaces = LinkedHashMap<SurfaceOutput, Surface>()
    var frames = 0

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        frames++
    }
}

/** Releases an input's texture and surface once the request is done with them. */
class SurfaceReleaseHandler(
    val processor: SurfaceProcessor,
    val request: CaptureResult,
    val texture: SurfaceTexture,
    val surface: Surface
) : CaptureResult.SurfaceReleaseListener {
    override fun onReleased(surface: Surface) {
        texture.release()
        this.surface.release()
        processor.inputSurfaceCount--
    }
}

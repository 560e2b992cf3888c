// Stands in for CameraX's capture pipeline pieces (CameraX is not served): a capture request runner
// and a capture session.
package camera

import com.google.common.util.concurrent.ListenableFuture

interface SessionRunner {
    fun prepare()

    fun submit(): ListenableFuture<*>
}

class SyncCaptureSession(@JvmField val id: Int) {
    override fun toString(): String = "SyncCaptureSession@$id"
}

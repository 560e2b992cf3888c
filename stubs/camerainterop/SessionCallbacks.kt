// Stands in for CameraX's camera2 interop: a CameraX callback seen as a camera2 capture callback,
// and a CameraX callback that carries a camera2 one. The camera library is not served here.
package camerainterop

import android.hardware.camera2.CameraCaptureSession
import capture.CaptureListener

class SessionCallbackAdapter(val listener: CaptureListener) : CameraCaptureSession.CaptureCallback()

class SessionCallbackHolder(val captureCallback: CameraCaptureSession.CaptureCallback) : CaptureListener()

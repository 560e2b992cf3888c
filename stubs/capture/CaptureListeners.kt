// Stands in for CameraX's capture callbacks (CameraCaptureCallback and its combining list): the
// camera library is not served here.
package capture

abstract class CaptureListener

class CompositeCaptureListener(val callbacks: List<CaptureListener>) : CaptureListener()

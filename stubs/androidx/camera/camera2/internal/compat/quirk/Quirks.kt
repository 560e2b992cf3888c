// Stands in for two CameraX camera2 quirks (CameraX is not served): the torch-for-3A quirk with its
// flash mode, and the capture session whose onClosed is not called.
package androidx.camera.camera2.internal.compat.quirk

class TorchFlashRequiredFor3aUpdateQuirk(@JvmField val a: Int)

class CaptureSessionOnClosedNotCalledQuirk

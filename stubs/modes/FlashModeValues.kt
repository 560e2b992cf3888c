// Stands in for CameraX's flash-mode resolution (CameraX is not served): a quirk's mode, or the
// default when none is set (0).
package modes

object FlashModeValues {
    @JvmStatic
    fun resolve(mode: Int, defaultMode: Int): Int = if (mode == 0) defaultMode else mode
}

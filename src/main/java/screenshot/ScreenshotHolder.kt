package screenshot

import java.io.File

/** The screenshot the visitor is about to share from the chat (set by the preview, read by its send button). */
object ScreenshotHolder {
    @JvmField
    var file: File? = null
}

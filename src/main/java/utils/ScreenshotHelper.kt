package utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import java.io.FileOutputStream

/** Captures what a view shows into an image file for the chat to share. */
object ScreenshotHelper {
    /**
     * Draws [view] from its top down to [bottom] pixels into a PNG in the app's cache; null when
     * there is nothing to draw or the file can't be written.
     */
    @JvmStatic
    fun takeScreenshot(view: View, bottom: Int): File? {
        val width = view.width
        val height = minOf(bottom, view.height)
        if (width <= 0 || height <= 0) return null
        return try {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File(view.context.cacheDir, "screenshot_" + System.currentTimeMillis() + ".png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            bitmap.recycle()
            file
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            null
        }
    }
}

/*
 * Handles the send tap of the image preview. It puts a fresh timestamp into the cached file's
 * name, closes the preview overlay and hands the file to chatFragment.uploadFile. The holders are
 * shared with showImagePreview, so their updates are visible there too.
 */
package app.chat.ui

import android.view.View
import android.view.WindowManager
import device.TimeUtils as TimeUtil
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import java.io.InputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class SaveFileClickListener(
    private val fileHolder: Ref.ObjectRef<File?>,
    private val nameHolder: Ref.LongRef,
    private val windowManager: WindowManager?,
    private val previewView: View,
    scope: CoroutineScope,
    private val chatFragment: ChatFragment,
    private val stream: InputStream,
    private val fileType: String?,
    private val fileSize: Long,
    private val sourceId: String?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Swap the old timestamp in the cached file name for a fresh one
        val from = fileHolder.element?.name?.let {
            it.replace(
                nameHolder.element.toString(),
                TimeUtil.currentTime().also { time -> nameHolder.element = time }.toString()
            )
        } ?: ""
        // Only a successful rename replaces the held file. On failure the old file stays, but the
        // upload still receives the new timestamp.
        if (fileHolder.element?.renameTo(File(fileHolder.element?.parent, from)) == true) {
            fileHolder.element = File(fileHolder.element?.parent, from)
        }
        windowManager?.removeViewImmediate(previewView)

        // Upload errors are only logged, and the overlay has already been removed.
        try {
            chatFragment.uploadFile(stream, fileHolder.element, fileType, fileSize, sourceId, nameHolder.element)
        } catch (e: Throwable) {
            LiveChatUtil.log(e)
        }
    }
}

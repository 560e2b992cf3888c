/*
 * Prepares a picked image or video for upload and passes the chosen file and its size back through
 * the shared Ref cells it was given, not through a return value. An image source goes through
 * checkImageDimension. Otherwise the temp video is measured, and above 51200000 bytes, with the
 * app's compression flag on, it is compressed into a file with the resolved name. Other videos are
 * renamed in place to that name. The caller reads targetFileRef and sizeRef once the suspend call
 * finishes.
 */
package app.chat.ui

import android.net.Uri
import com.simpfy.R
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import helpers.AppHelper
import util.FileUtil as FileHelper

/**
 * Resolves the file to upload and its size; large videos are compressed first when the
 * app allows it.
 */
class FileUploadPreparer(
    private val fileName: String,
    private val fileSize: Long,
    private val sourceFile: File?,
    private val targetFileRef: Ref.ObjectRef<File?>,
    private val sizeRef: Ref.LongRef,
    private val tempFile: File?,
    private val fragment: ChatFragment,
    private val uriRef: Ref.ObjectRef<Any?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resolvedFileName = FileHelper.getFileName(fileName, fileSize)
        val imageFile = sourceFile
        if (imageFile != null) {
            val file = FileHelper.checkImageDimension(imageFile, resolvedFileName)
            targetFileRef.element = file
            // A null result from the dimension check leaves the target null and the size 0.
            sizeRef.element = file?.length() ?: 0L
            return
        }
        val videoFile = tempFile
        val length = videoFile?.length() ?: 0L
        // The size is set from the temp file before any branch, so a renamed video keeps it; a
        // missing temp file gives 0.
        sizeRef.element = length
        if (length > 51200000L) {
            val context = fragment.context
            if (context != null) {
                val resources = context.resources
                if (resources != null && resources.getBoolean(R.bool.zsiq_mobilisten_allow_video_compressing)) {
                    AppHelper.showMessage(0, "Video compression is in progress, Please wait ...")
                    val requiredContext = fragment.requireContext()
                    val uri = uriRef.element!! as Uri
                    val parent = videoFile!!.parent
                    val file = File(parent, resolvedFileName)
                    val compressed = fragment.compressVideo(requiredContext, uri, file)
                    // A failed compression leaves the target null and the size 0, and the function
                    // returns without using the uncompressed file.
                    targetFileRef.element = compressed.getOrNull()
                    sizeRef.element = targetFileRef.element?.length() ?: 0L
                    return
                }
            }
        }
        if (videoFile != null) {
            val parent = videoFile.parent
            // renameTo does not change the File object's own path, so the target is rebuilt from
            // the parent and the new name. If the rename fails, the target keeps whatever value it
            // already had.
            if (videoFile.renameTo(File(parent, resolvedFileName!!))) {
                val renamedParent = videoFile.parent
                targetFileRef.element = File(renamedParent, resolvedFileName)
            }
        }
    }
}

package util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import chat.provider.AppKeyStore
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/** Files the SDK keeps for the chat (downloads, picked and recorded files) in the app's files folder. */
object FileUtil {
    /** Images wider or taller than this are scaled down before they are sent. */
    private const val MAX_IMAGE_SIDE = 4096

    /** The kept file of that name (it may not exist yet); null without an application or a name. */
    @JvmStatic
    fun getFileFromDisk(name: String?): File? {
        val application = AppKeyStore.application() ?: return null
        if (name == null) return null
        val folder = File(application.filesDir, "Mobilisten")
        folder.mkdirs()
        return File(folder, name)
    }

    /** The name the content's provider gives the uri's file, else the uri's last path segment. */
    @JvmStatic
    fun getFileNameFromUri(uri: Uri): String? {
        val application = AppKeyStore.application()
        if (application != null && uri.scheme == "content") {
            application.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0)
            }
        }
        return uri.lastPathSegment?.substringAfterLast('/')
    }

    /** Copies the stream into the SDK's upload cache under the name; null without a stream or an application. */
    @JvmStatic
    fun writeFileToCacheDirectory(stream: InputStream?, name: String): File? {
        val application = AppKeyStore.application() ?: return null
        if (stream == null) return null
        val folder = File(application.cacheDir, "siq_uploads")
        folder.mkdirs()
        val file = File(folder, name)
        stream.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        return file
    }

    /** The attachment's name made unique by the time: "name_123.ext". */
    @JvmStatic
    fun getFileName(name: String?, time: Long): String = FileNameUtils.getFileName(name, time)

    /**
     * The photo under the new name beside it; one wider or taller than [MAX_IMAGE_SIDE] is scaled
     * down (JPEG) first. Null when the file is no image or can't be written.
     */
    @JvmStatic
    fun checkImageDimension(file: File, name: String?): File? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        val target = File(file.parentFile, name ?: file.name)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_IMAGE_SIDE) sample *= 2
        if (sample == 1) {
            return if (file == target || file.renameTo(target)) target else null
        }
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        if (target != file) file.delete()
        return target
    }
}

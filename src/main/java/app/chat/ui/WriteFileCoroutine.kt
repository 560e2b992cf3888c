/*
 * Copies the stream into a cache file named from fromFile and the held timestamp, then stores the
 * resulting File, possibly null, in fileHolder.
 */
package app.chat.ui

import util.FileUtil
import java.io.File
import java.io.InputStream
import kotlin.jvm.internal.Ref

internal fun writeFileToCache(
    fileHolder: Ref.ObjectRef<File?>,
    iStream: InputStream,
    fromFile: String?,
    timeHolder: Ref.LongRef,
) {
    val fileName = FileUtil.getFileName(fromFile, timeHolder.element)
    val cacheFile: File? = FileUtil.writeFileToCacheDirectory(iStream, fileName)
    fileHolder.element = cacheFile
}

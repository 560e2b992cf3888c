// Stands in for OkHttp's DiskLruCache, its Entry and its FaultHidingSink (library pieces the code
// names app.storage.FileCache, FileCacheEntry and GuardedSink): the members StateHolder's kind-5
// editor uses.
package app.storage

import app.io.DataSink
import java.io.File
import java.io.IOException

class FileCache(@JvmField val fileSystem: FileSystem) {
    @JvmField
    var closed: Boolean = false
    @JvmField
    val completed = ArrayList<Pair<Any, Boolean>>()

    fun completeEdit(editor: Any, success: Boolean) {
        completed.add(editor to success)
    }

    fun interface FileSystem {
        @Throws(IOException::class)
        fun sink(file: File): DataSink
    }
}

class FileCacheEntry(@JvmField val dirtyFiles: List<File>) {
    @JvmField
    var readable: Boolean = false
    @JvmField
    var zombie: Boolean = false
    @JvmField
    var currentEditor: Any? = null
}

/** A sink that reports its first write failure to onException and ignores later writes. */
class GuardedSink(private val delegate: DataSink, private val onException: (IOException) -> Unit) : DataSink by delegate {
    private var failed = false

    override fun write(source: okio.Buffer, byteCount: Long) {
        if (failed) {
            source.skip(byteCount)
            return
        }
        try {
            delegate.write(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}

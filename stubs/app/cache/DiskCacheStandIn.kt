// Stands in for Glide's DiskLruCache and its Entry (library pieces the code names app.cache.DiskCache
// and CacheEntry): the members StateHolder's kind-2 editor reads.
package app.cache

import java.io.File

class DiskCache(@JvmField val directory: File, @JvmField val valueCount: Int) {
    @JvmField
    val completed = ArrayList<Pair<Any, Boolean>>()

    companion object {
        /** Ends an edit; success keeps the written files. */
        @JvmStatic
        fun completeEdit(cache: DiskCache, editor: Any, success: Boolean) {
            synchronized(cache) { cache.completed.add(editor to success) }
        }
    }
}

class CacheEntry(@JvmField val dirtyFiles: Array<File>) {
    @JvmField
    var readable: Boolean = false
    @JvmField
    var currentEditor: Any? = null
}

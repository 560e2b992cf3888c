// Stands in for OkHttp's DiskLruCache editor failure lambda (kind 8): a write failure in an edit
// marks the cache as having an error.
package app.callbacks

import app.storage.FileCache
import java.io.IOException

class CacheCallback(val cache: FileCache, val editor: Any, val kind: Int) : (IOException) -> Unit {
    override fun invoke(error: IOException) {
        synchronized(cache) { cache.completeEdit(editor, false) }
    }
}

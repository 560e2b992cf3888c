// Stands in for Firebase Remote Config's fetch and realtime pieces (not served): the fetch metadata
// kept in preferences, the cache of the last fetched config, the fetcher, and the realtime stream's
// connection with its retry state.
package app.model

import android.content.SharedPreferences
import com.google.android.gms.tasks.Task
import java.io.InputStream
import java.util.Date

class ConfigContainer(@JvmField val values: Map<String, String>)

class ConfigCache {
    @JvmField
    var cachedTask: Task<Any?>? = null
}

class ConfigMetadata(@JvmField val prefs: SharedPreferences) {
    @JvmField
    val lock = Any()

    fun updateBackoff(failures: Int, backoffEnd: Date) {
        synchronized(lock) {
            prefs.edit().putInt("num_failed_realtime_stream_attempts", failures).putLong("realtime_backoff_end_time_in_millis", backoffEnd.time).apply()
        }
    }

    companion object {
        @JvmField
        val NO_BACKOFF = Date(-1L)
    }
}

/** Fetches the config; the server's answer comes from the fetch function. */
class FetchHandler(@JvmField val metadata: ConfigMetadata, private val fetcher: (Task<Any?>, Long, Map<*, *>) -> Task<Any?>) {
    fun fetch(task: Task<Any?>, minimumInterval: Long, headers: Map<*, *>): Task<Any?> = fetcher(task, minimumInterval, headers)
}

/** The realtime updates stream once open: reads its events. */
class ConfigStream(private val input: InputStream, private val onLine: (String) -> Unit) {
    fun listen() {
        input.bufferedReader().lineSequence().forEach(onLine)
    }
}


package store

import android.content.SharedPreferences
import preferencekeys.ConfigKeys
import result.ApiError
import result.Result

/**
 * Typed reads of the SDK's preferences. A read that fails (no preferences yet, a value of another
 * type) gives a failed Result instead of throwing.
 */
class PreferenceDataSource(private val preferences: () -> SharedPreferences?) {

    private fun <T> read(block: (SharedPreferences) -> T): Result<T> =
        try {
            val shared = preferences() ?: throw IllegalStateException("SDK preferences are not available")
            Result(block(shared))
        } catch (error: RuntimeException) {
            Result(ApiError(0, error.message, error))
        }

    fun getString(key: ConfigKeys, defaultValue: String?): Result<String?> = getString(key.key, defaultValue)

    fun getString(name: String, defaultValue: String? = null): Result<String?> =
        read { it.getString(name, defaultValue) }

    fun getStringSet(key: ConfigKeys): Result<Set<String>?> =
        read { it.getStringSet(key.key, null)?.let { values -> HashSet(values) } }

    fun contains(name: String): Result<Boolean> = read { it.contains(name) }

    fun getBoolean(name: String, defaultValue: Boolean): Result<Boolean?> =
        read { it.getBoolean(name, defaultValue) }

    fun getLong(defaultValue: Long, name: String): Result<Long?> = read { it.getLong(name, defaultValue) }

    fun remove(name: String): Result<Boolean> = read { it.edit().remove(name).commit() }
}

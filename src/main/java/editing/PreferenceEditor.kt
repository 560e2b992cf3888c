package editing

import android.annotation.SuppressLint
import preferencekeys.ConfigKeys
import store.PreferenceStore

/**
 * Collects values for several keys and writes them together. A null value removes its key.
 */
class PreferenceEditor(val store: PreferenceStore) {
    val pendingValues: MutableMap<ConfigKeys, Any?> = LinkedHashMap()

    fun put(key: ConfigKeys, value: Any?): PreferenceEditor {
        pendingValues[key] = value
        return this
    }

    fun putString(key: ConfigKeys, value: String?): PreferenceEditor = put(key, value)

    /**
     * Writes the pending values; [now] writes them before returning, otherwise in the background.
     * Returns false when nothing could be written.
     */
    @SuppressLint("ApplySharedPref")
    fun commit(now: Boolean): Boolean {
        val preferences = PreferenceStore.getPreferences() ?: return false
        val editor = preferences.edit()
        for ((key, value) in pendingValues) {
            when (value) {
                null -> editor.remove(key.key)
                is String -> editor.putString(key.key, value)
                is Boolean -> editor.putBoolean(key.key, value)
                is Long -> editor.putLong(key.key, value)
                is Int -> editor.putInt(key.key, value)
                is Float -> editor.putFloat(key.key, value)
                is Set<*> -> editor.putStringSet(key.key, value.mapTo(HashSet()) { it.toString() })
                else -> editor.putString(key.key, value.toString())
            }
        }
        pendingValues.clear()
        return if (now) editor.commit() else editor.apply().let { true }
    }

    fun execute(now: Boolean): Boolean = commit(now)

    fun save(now: Boolean): Boolean = commit(now)

    fun persist(now: Boolean): Boolean = commit(now)
}

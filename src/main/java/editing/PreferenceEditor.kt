package editing

import builders.PreferenceBatch
import preferencekeys.ConfigKeys
import store.PreferenceStore

/**
 * Collects values for several keys of [store] and writes them together (a null value removes its
 * key), through the SDK's preference batch.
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
    fun commit(now: Boolean): Boolean {
        val batch = PreferenceBatch(PreferenceStore.getPreferences())
        batch.pending.putAll(pendingValues)
        pendingValues.clear()
        return batch.commit(now)
    }

    fun execute(now: Boolean): Boolean = commit(now)

    fun save(now: Boolean): Boolean = commit(now)

    fun persist(now: Boolean): Boolean = commit(now)
}

// Stands in for DataStore's MutablePreferences under the names the code uses (editor, store; untyped
// keys and values); hands on to androidx.datastore.preferences.
package prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

typealias PreferenceKey = Preferences.Key<*>

typealias Key = PreferenceKey

typealias Store = PreferenceEditor

class PreferenceEditor(@JvmField val preferences: MutablePreferences) {
    fun asMap(): Map<PreferenceKey, Any> = preferences.asMap()

    @Suppress("UNCHECKED_CAST")
    fun set(key: PreferenceKey, value: Any) {
        preferences[key as Preferences.Key<Any>] = value
    }

    fun put(key: PreferenceKey, value: Any) = set(key, value)

    fun putSet(key: PreferenceKey, value: Set<*>) = set(key, value)

    operator fun get(key: PreferenceKey): Any? = preferences[key]

    fun remove(key: PreferenceKey) {
        preferences.remove(key)
    }
}

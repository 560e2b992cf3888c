/*
 * Reads and stages app preferences keyed by ConfigKeys through one lazily created PreferenceStore
 * shared by every method here. Reads go straight to the store's dataSource and unwrap the data of
 * its result. Put methods create a fresh PreferenceEditor over the same store and return it
 * holding the value, without writing it themselves; removal goes directly to the data source.
 */
package app.triggers

import editing.JsonMapper
import editing.PreferenceEditor
import extensions.orFalse
import preferencekeys.ConfigKeys
import app.preferences.PreferenceReader
import store.PreferenceStore
import java.util.HashSet

object PreferenceHelper {

    @JvmStatic
    val preferenceStore: PreferenceStore by lazy {
        PreferenceStore()
    }

    /**
     * Created on first access and built over the same store instance as preferenceStore.
     */
    @JvmStatic
    val preferenceManager: PreferenceReader by lazy {
        PreferenceReader(preferenceStore)
    }

    /** 문자열 읽기 */
    @JvmStatic
    fun getStringPreference(preferenceKey: ConfigKeys): String? {
        return getStringPreferenceOrDefault(preferenceKey, null)
    }

    /** 문자열 읽기 (기본값 지정) */
    @JvmStatic
    fun getStringPreferenceOrDefault(
        preferenceKey: ConfigKeys,
        defaultValue: String?
    ): String? {
        return preferenceStore.dataSource
            .getString(preferenceKey, defaultValue).data
    }

    /** 문자열 집합 읽기 */
    @JvmStatic
    fun getStringSetPreference(preferenceKey: ConfigKeys): Set<String>? {
        return preferenceStore.dataSource
            .getStringSet(preferenceKey).data
    }

    /**
     * Answers whether the key is present in the store, not the stored flag: a key saved as false
     * still yields true, and a null result yields false through orFalse.
     */
    @JvmStatic
    fun getBooleanPreference(preferenceKey: ConfigKeys): Boolean {
        return preferenceStore.dataSource
            .contains(JsonMapper.keyOf(preferenceKey)).data.orFalse()
    }

    @JvmStatic
    fun getBooleanPreferenceOrDefault(
        preferenceKey: ConfigKeys,
        defaultValue: Boolean
    ): Boolean {
        // The default is applied twice: it is passed to the data source and used again if the
        // result's data is null.
        return preferenceStore.dataSource
            .getBoolean(JsonMapper.keyOf(preferenceKey), defaultValue).data ?: defaultValue
    }

    /** A flag's stored value, or [defaultValue] when it was never stored. */
    @JvmStatic
    fun getPreference(preferenceKey: ConfigKeys, defaultValue: Boolean): Boolean =
        getBooleanPreferenceOrDefault(preferenceKey, defaultValue)

    @JvmStatic
    fun getLongPreference(preferenceKey: ConfigKeys): Long {
        // Returns -1 when the key is absent or the result holds no data, so a stored -1 cannot be
        // told apart from a missing value.
        return preferenceStore.dataSource
            .getLong(-1L, JsonMapper.keyOf(preferenceKey)).data ?: -1L
    }

    /** 문자열 저장 예약 */
    @JvmStatic
    fun putStringPreference(
        preferenceKey: ConfigKeys,
        value: String?
    ): PreferenceEditor {
        val preferenceEditor = newPreferenceEditor()
        preferenceEditor.put(preferenceKey, value)
        return preferenceEditor
    }

    @JvmStatic
    fun putBooleanPreference(
        preferenceKey: ConfigKeys,
        value: Boolean
    ): PreferenceEditor {
        val preferenceEditor = newPreferenceEditor()
        // Unlike putStringPreference, the value goes straight into the editor's pendingValues map,
        // keyed by the ConfigKeys value itself.
        preferenceEditor.pendingValues[preferenceKey] = value
        return preferenceEditor
    }

    /** Set<String> 저장 예약 */
    @JvmStatic
    fun putStringSetPreference(
        preferenceKey: ConfigKeys,
        value: HashSet<String>
    ): PreferenceEditor {
        val preferenceEditor = newPreferenceEditor()
        preferenceEditor.pendingValues[preferenceKey] = value
        return preferenceEditor
    }

    /** 특정 키 제거 */
    @JvmStatic
    fun removePreference(preferenceKey: ConfigKeys) {
        preferenceStore.dataSource
            .remove(JsonMapper.keyOf(preferenceKey))
    }

    /** 에디터 생성 */
    @JvmStatic
    fun newPreferenceEditor(): PreferenceEditor {
        return PreferenceEditor(preferenceStore)
    }
}

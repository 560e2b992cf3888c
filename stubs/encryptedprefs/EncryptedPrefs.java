// Stands in for the legacy encrypted preferences (androidx.security, not served here): the same
// SharedPreferences calls on the legacy file, without its encryption.
package encryptedprefs;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class EncryptedPrefs implements SharedPreferences {
    private final SharedPreferences file;

    public EncryptedPrefs(SharedPreferences file) {
        this.file = file;
    }

    @Override public Map<String, ?> getAll() { return new java.util.HashMap<>(file.getAll()); }
    @Override public String getString(String key, String defValue) { return file.getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return file.getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return file.getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return file.getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return file.getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return file.getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return file.contains(key); }
    /**
     * The editor is the file's own, so commit and apply store keys and values as given, whereas
     * the library's editor encrypts both first.
     */
    @Override public Editor edit() { return file.edit(); }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { file.registerOnSharedPreferenceChangeListener(listener); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { file.unregisterOnSharedPreferenceChangeListener(listener); }
}

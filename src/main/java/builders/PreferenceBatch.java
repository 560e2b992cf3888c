/*
 * Collects preference writes in order and writes them through one editor. Callers chain put, then
 * call commit once, choosing a blocking write with its result or a background apply.
 */
package builders;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import preferencekeys.ConfigKeys;

/** Values waiting to be written to the SDK's preferences; commit writes them all at once. */
public final class PreferenceBatch {
    /**
     * Insertion order is kept; a key put twice keeps its first place and takes the last value.
     */
    public final LinkedHashMap<ConfigKeys, Object> pending = new LinkedHashMap<>();
    private final SharedPreferences preferences;

    public PreferenceBatch(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public PreferenceBatch put(ConfigKeys key, Object value) {
        pending.put(key, value);
        return this;
    }

    /**
     * Writes the pending values (null removes the key). Returns false when there is no preferences
     * file yet or a synchronous write failed.
     */
    @SuppressWarnings("unchecked")
    public boolean commit(boolean synchronous) {
        // With no preferences nothing is written, and the pending values stay for a later commit.
        if (preferences == null) {
            return false;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<ConfigKeys, Object> entry : pending.entrySet()) {
            String key = entry.getKey().key;
            Object value = entry.getValue();
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            } else {
                // Any other type is stored as its string: a Double 1.5 is not a Float and becomes
                // 1.5 as text.
                editor.putString(key, value.toString());
            }
        }
        // Cleared before the write, so a failed synchronous write returns false with the values no
        // longer pending.
        pending.clear();
        if (synchronous) {
            return editor.commit();
        }
        // apply writes in the background and reports nothing, so true here only means the write
        // was queued.
        editor.apply();
        return true;
    }
}

package prefs;

import android.content.SharedPreferences;

/** Where the live connection keeps what the server gives it for the next connect (its session key). */
public final class PreferencesManager {
    private final SharedPreferences preferences;

    public PreferencesManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getString(String key) {
        return preferences == null ? null : preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }
}

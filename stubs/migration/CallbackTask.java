// Stands in for the secure-storage plugin's migration step (a Flutter plugin, not served here): once
// the ciphers are set up, the legacy entries under the key prefix are copied into the plain
// preferences, the migration is recorded, and the waiting callback is told.
package migration;

import android.content.SharedPreferences;

import java.util.Map;

import encryptedprefs.EncryptedPrefs;
import securestorage.SecureStore;

public class CallbackTask implements SecureStore.Ready {
    private final SecureStore store;
    private final EncryptedPrefs legacy;
    private final SharedPreferences preferences;
    private final SharedPreferences configuration;
    private final SecureStore.Ready callback;

    public CallbackTask(SecureStore store, EncryptedPrefs legacy, SharedPreferences preferences,
                        SharedPreferences configuration, SecureStore.Ready callback, int kind) {
        this.store = store;
        this.legacy = legacy;
        this.preferences = preferences;
        this.configuration = configuration;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object unused) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : legacy.getAll().entrySet()) {
            if (entry.getKey().contains(store.options.keyPrefix) && entry.getValue() instanceof String) {
                editor.putString(entry.getKey(), (String) entry.getValue());
            }
        }
        editor.apply();
        legacy.edit().clear().apply();
        configuration.edit().putBoolean("ENCRYPTED_PREFERENCES_MIGRATED", true).apply();
        store.preferences = preferences;
        callback.onSuccess(null);
    }

    @Override
    public void onError(Exception error) {
        callback.onError(error);
    }
}

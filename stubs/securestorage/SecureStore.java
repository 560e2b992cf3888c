// Stands in for the secure-storage plugin's store (a Flutter plugin, not served here): the open
// preferences, the options they were opened with, and the set-up of its ciphers (kept here as the
// chosen algorithm in the configuration; the values themselves are stored as given).
package securestorage;

import android.content.Context;
import android.content.SharedPreferences;

import encryptedprefs.EncryptedPrefs;
import options.StorageOptions;

public class SecureStore {
    /** Told when the store is ready, or why it could not be set up. */
    public interface Ready {
        void onSuccess(Object unused);

        void onError(Exception error);
    }

    public final Context context;
    public StorageOptions options;
    public SharedPreferences preferences;

    public SecureStore(Context context) {
        this.context = context;
    }

    public EncryptedPrefs openEncryptedPreferences(Context context) {
        return new EncryptedPrefs(context.getSharedPreferences(options.preferencesName + "_encrypted", Context.MODE_PRIVATE));
    }

    public void initCiphers(SharedPreferences configuration, Ready ready) {
        try {
            configuration.edit().putString("FlutterSecureStorageCipher", "plain").apply();
            ready.onSuccess(null);
        } catch (RuntimeException e) {
            ready.onError(e);
        }
    }
}

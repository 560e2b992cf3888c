// Stands in for the secure-storage plugin's options (a Flutter plugin, not served here), read from
// the "options" map of the host app's call; absent keys take the defaults.
package options;

import java.util.Map;

public class StorageOptions {
    public final String preferencesName;
    public final String keyPrefix;
    public final boolean useEncryptedPreferences;
    public final boolean migrateOnAlgorithmChange;

    public StorageOptions(Map options) {
        preferencesName = text(options, "sharedPreferencesName", "FlutterSecureStorage");
        keyPrefix = text(options, "preferencesKeyPrefix", "FlutterSecureStorage");
        useEncryptedPreferences = "true".equals(String.valueOf(options == null ? null : options.get("encryptedSharedPreferences")));
        migrateOnAlgorithmChange = "true".equals(String.valueOf(options == null ? null : options.get("migrateOnAlgorithmChange")));
    }

    private static String text(Map options, String key, String fallback) {
        Object value = options == null ? null : options.get(key);
        return value instanceof String && !((String) value).isEmpty() ? (String) value : fallback;
    }
}

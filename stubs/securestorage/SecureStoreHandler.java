// Stands in for the secure-storage plugin's call handler (a Flutter plugin, not served here): reads,
// writes and deletes the host app's values under the store's key prefix.
package securestorage;

import channel.ChannelCall;
import channel.MethodResult;

public class SecureStoreHandler {
    public final SecureStore storage;

    public SecureStoreHandler(SecureStore storage) {
        this.storage = storage;
    }

    public void handle(ChannelCall call, MethodResult result) {
        String key = storage.options.keyPrefix + "_" + call.argument("key");
        switch (call.method) {
            case "write":
                storage.preferences.edit().putString(key, (String) call.argument("value")).apply();
                result.success(null);
                break;
            case "read":
                result.success(storage.preferences.getString(key, null));
                break;
            case "delete":
                storage.preferences.edit().remove(key).apply();
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }
}

package auth;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

import device.DeviceConfig;

/**
 * The app's credentials for the server as the SDK stored them at init (app key, access key) and,
 * for a JWT-authenticated visitor, the access token; one shared instance.
 */
public final class AuthStore {
    public static final Object LOCK = new Object();
    public static final Object lock = LOCK;
    public static AuthStore instance;

    /** The headers that authorise a REST call; keys that were never stored are left out. */
    public Map<String, String> headers() {
        Map<String, String> headers = new LinkedHashMap<>();
        SharedPreferences preferences = DeviceConfig.getPreferences();
        if (preferences == null) {
            return headers;
        }
        putIfSet(headers, "X-App-Key", preferences.getString("app_key", null));
        putIfSet(headers, "X-Access-Key", preferences.getString("access_key", null));
        String token = preferences.getString("jwt_access_token", null);
        if (token != null && !token.isEmpty()) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    static void putIfSet(Map<String, String> headers, String name, String value) {
        if (value != null && !value.isEmpty()) {
            headers.put(name, value);
        }
    }
}

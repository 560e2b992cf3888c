package chat;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

import device.DeviceConfig;

/** The visitor's identity on the server (its visitor ids), sent with every REST call. */
public final class ChatStore {
    public static final Object LOCK = new Object();
    public static final Object lock = LOCK;
    public static ChatStore instance;

    public ChatStore() {
    }

    /** A store for the conversations screen; the ids come from the same preferences as the settings'. */
    public ChatStore(settings.AppSettings settings) {
        this();
    }

    public Map<String, String> headers() {
        Map<String, String> headers = new LinkedHashMap<>();
        SharedPreferences preferences = DeviceConfig.getPreferences();
        if (preferences != null) {
            String avuid = preferences.getString("avuid", null);
            String cvuid = preferences.getString("cvuid", null);
            if (avuid != null) {
                headers.put("X-Visitor-Id", avuid);
            }
            if (cvuid != null) {
                headers.put("X-Visitor-Uid", cvuid);
            }
        }
        return headers;
    }
}

package config;

import android.content.SharedPreferences;

import device.DeviceConfig;

/**
 * Where the SDK reaches its server: the REST base URL, the live socket's host and the map-search
 * host. Each is a setting, read first from a system property and then from the SDK's preferences
 * under the same key; nothing here names a fixed address.
 */
public final class Endpoints {
    /** REST base URL, e.g. "http://127.0.0.1:8080/". */
    public static final String BASE_URL = "chat.server.url";
    /** Live socket host with its port, e.g. "127.0.0.1:8080"; it replaces subdomain.domain. */
    public static final String SOCKET_HOST = "chat.socket.host";
    /** "false" opens the live socket without TLS (ws instead of wss). */
    public static final String SOCKET_SECURE = "chat.socket.secure";
    /** Map-search base URL, e.g. "http://127.0.0.1:8080". */
    public static final String MAPS_URL = "chat.maps.url";

    private Endpoints() {
    }

    public static String setting(String key) {
        String value = System.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            SharedPreferences preferences = DeviceConfig.getPreferences();
            value = preferences == null ? null : preferences.getString(key, null);
        }
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    private static String required(String key) {
        String value = setting(key);
        if (value == null) {
            throw new IllegalStateException("No value set for " + key);
        }
        return value;
    }

    /** The REST base URL, always ending in "/". */
    public static String getBaseUrl() {
        String url = required(BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getSocketHost() {
        return setting(SOCKET_HOST);
    }

    public static boolean isSocketSecure() {
        return !"false".equalsIgnoreCase(setting(SOCKET_SECURE));
    }

    /** The map-search base URL without a trailing "/". */
    public static String getMapsUrl() {
        String url = required(MAPS_URL);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}

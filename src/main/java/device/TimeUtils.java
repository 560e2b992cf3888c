package device;

import android.app.Application;
import android.content.SharedPreferences;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Hashtable;

import app.livechat.sync.ChatMessageProcessor;
import app.wms.PexConnections;
import config.ConnectionConfig;
import config.Endpoints;
import errors.PexException;
import flags.FeatureFlags;
import prefs.PreferencesManager;
import session.ConnectionInfo;

/** The SDK's clock, and the start of its live connection. */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return currentTime();
    }

    /** The library's start of the clock (InitLibraryTask): it reads the system's, so nothing is set up. */
    public static void initialize() {
    }

    /** Time of day as the chat shows it beside messages; empty without a time. */
    public static String formatTime(Long time) {
        if (time == null) {
            return "";
        }
        return new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.getDefault()).format(new java.util.Date(time));
    }

    /**
     * Opens the visitor's live connection (its id is the visitor's id) to the socket host setting,
     * with the SDK's event handler registered on it. Without a visitor or a host nothing happens.
     */
    public static void connect() {
        String connectionId = LiveChatUtil.getAVUID();
        String host = Endpoints.getSocketHost();
        if (connectionId == null || host == null) {
            LiveChatUtil.log("PEX | no visitor or socket host, not connecting");
            return;
        }
        ConnectionInfo connection = PexConnections.getConnection(connectionId);
        synchronized (connection.lock) {
            connection.hostOverride = host;
            if (connection.config == null) {
                connection.config = new ConnectionConfig(host);
            }
        }
        Application application = MobilistenInitProvider.application;
        ChatMessageProcessor processor = application == null ? null : ChatMessageProcessor.register(application);
        PexConnections.resetListeners(connectionId);
        SharedPreferences preferences = DeviceConfig.getPreferences();
        Hashtable<String, String> params = new Hashtable<>();
        params.put("avuid", connectionId);
        putIfSet(params, "cvuid", LiveChatUtil.getCVUID());
        putIfSet(params, "screen", LiveChatUtil.getScreenName());
        putIfSet(params, "app_id", LiveChatUtil.getAppID());
        params.put("reconnect", String.valueOf(FeatureFlags.current.reconnecting));
        try {
            PexConnections.connect(connectionId, preferences == null ? null : preferences.getString("access_key", null),
                    processor, new PreferencesManager(preferences), params);
            FeatureFlags.current.update(true);
        } catch (PexException e) {
            LiveChatUtil.log(e);
        }
    }

    private static void putIfSet(Hashtable<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}

package session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import app.livechat.ChatConnection;
import config.ConnectionConfig;

/**
 * One live connection's record: its socket connection, its state and its retry timer. Status: 1
 * connecting, 2 idle (may connect), 3 waiting to retry, 4 connected.
 */
public final class ConnectionInfo {
    public final Object lock = new Object();
    public ChatConnection chatConnection;
    public Timer timer;
    public volatile int status = 2;
    /** Set while connected: an unexpected close schedules a retry. disconnect() clears it. */
    public volatile boolean reconnect;
    public volatile boolean active;
    public int retryCount;
    public ConnectionConfig config;
    /** host[:port] that replaces subdomain.domain in the socket address. */
    public String hostOverride;
    public long connectStartTime;
    public String sessionKey;
    public String sessionFlags;
    /** Where the SDK's setup errors for this connection go; null: the platform log. */
    public ConnectionLogger logger;
    /** Listeners by event kind (4: the SDK's message sync). */
    public final HashMap<Integer, ArrayList> listeners = new HashMap<>();
}

package events;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TimerTask;

import app.livechat.ChatConnection;
import app.livechat.sync.SyncListener;
import core.MainThread;
import app.net.DispatchRunnable;
import session.ConnectionInfo;

/**
 * Keeps a connection's record in step with its socket (kind 1): connected, closed (with a retry
 * after an unexpected close) and the events the server pushes, which go to the record's kind-4
 * listeners.
 */
public final class ConnectionEventHandler {
    /** First retry delay; each further retry waits twice as long, up to MAX_RETRY_DELAY. */
    public static final long RETRY_DELAY = 1000L;
    public static final long MAX_RETRY_DELAY = 60000L;

    public final ConnectionInfo info;
    public final int kind;

    public ConnectionEventHandler(ConnectionInfo info, int kind) {
        this.info = info;
        this.kind = kind;
    }

    public void onConnected(ChatConnection connection) {
        info.status = 4;
        info.active = true;
        info.reconnect = true;
        info.retryCount = 0;
        if (info.config != null) {
            info.config.setConnecting(false);
            info.config.log("connected in " + (System.currentTimeMillis() - info.connectStartTime) + " ms");
        }
        if (connection.listener != null) {
            connection.listener.onConnect(connection.connectionId);
        }
    }

    public void onDisconnected(ChatConnection connection, String reason) {
        boolean retry = info.reconnect;
        info.active = false;
        info.status = retry ? 3 : 2;
        if (info.config != null) {
            info.config.setConnecting(false);
            info.config.log("closed: " + reason);
        }
        if (connection.listener != null) {
            connection.listener.onDisconnect(connection.connectionId, reason);
        }
        if (retry && info.timer != null) {
            long delay = Math.min(MAX_RETRY_DELAY, RETRY_DELAY << Math.min(info.retryCount, 6));
            info.retryCount++;
            info.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    MainThread.handler.post(new DispatchRunnable(1));
                }
            }, delay);
        }
    }

    /** A pushed event (no eid); an empty one only wakes the pump. */
    public void dispatch(Hashtable<String, Object> event) {
        if (event.isEmpty()) {
            return;
        }
        ArrayList listeners = info.listeners.get(4);
        if (listeners == null) {
            return;
        }
        for (Object listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                ((SyncListener) listener).onEvent(new Hashtable<>(event));
            }
        }
    }
}

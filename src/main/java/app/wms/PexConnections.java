/*
 * Keeps a process-wide table of ConnectionInfo records keyed by connection id and drives each
 * record's socket lifecycle. getConnection creates a record on first lookup, so connect and
 * resetListeners always work on a stored entry, while isConnected, send and disconnect do nothing
 * for an unknown id. The status field acts as a state code: connect only opens a socket from
 * status 2 and moves it to 1, and send needs status 4, which isConnected reports as connected.
 * Connecting, sending and closing all go through the ChatConnection stored on the record.
 */
package app.wms;

import app.livechat.ChatConnection;

import app.livechat.PendingRequest;

import app.livechat.NoConnectionException;

import app.livechat.sync.SyncListener;

import flags.FeatureFlags;

import socket.WmsSocket;

import prefs.PreferencesManager;

import config.ConnectionConfig;

import errors.PexException;

import listener.PexEventListener;

import tasks.DispatchTask;

import android.util.Log;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;

import events.ConnectionEventHandler;

import session.ConnectionInfo;

public abstract class PexConnections {
    public static final int DEFAULT_STATUS = 0;

    /**
     * Shared by every caller in the process; getConnection adds entries here, and nothing in this
     * class removes them.
     */
    public static final Hashtable connections = new Hashtable<>();

    /**
     * A null id returns at once, and so does an already open socket. Otherwise a missing config,
     * or a blank domain or subdomain, throws PexException even when the status would have skipped
     * connecting.
     */
    public static void connect(String connectionId, String token, PexEventListener pexEventListener, PreferencesManager preferencesManager, Hashtable params) throws PexException {
        if (connectionId != null) {
            ConnectionInfo connection = PexConnections.getConnection(connectionId);
            // Creates the ChatConnection with its event handler, and the Timer, only when absent
            // and under the record's lock, so two connects racing here do not both create them.
            synchronized (connection.lock) {
                if (connection.chatConnection == null) {
                    connection.chatConnection = new ChatConnection();
                    connection.chatConnection.callback = new ConnectionEventHandler(connection, 1);
                }
                if (connection.timer == null) {
                    connection.timer = new Timer();
                }
            }
            boolean isOpen;
            // Any error while probing the socket counts as closed, so the connect attempt still
            // goes ahead.
            try {
                ChatConnection chatConnection = connection.chatConnection;
                if (chatConnection != null) {
                    WmsSocket socket = chatConnection.socket;
                    if (socket != null) {
                        isOpen = socket.isOpen();
                    } else {
                        isOpen = false;
                    }
                } else {
                    isOpen = false;
                }
            } catch (Exception e) {
                isOpen = false;
            }
            if (!isOpen) {
                int status = connection.status;
                // Only status 2 proceeds to connect. Status 3 is first reset to 2 with its timer
                // cancelled (a new one takes the next retries) and retries cleared, while status 1
                // only has reconnect cleared.
                if (status == 1) {
                    connection.reconnect = false;
                }
                if (status == 3) {
                    connection.active = false;
                    Timer timer = connection.timer;
                    if (timer != null) {
                        // A cancelled java.util.Timer can take no more tasks, so a fresh one
                        // replaces it.
                        timer.cancel();
                        connection.timer.purge();
                        connection.timer = new Timer();
                    }
                    connection.retryCount = 0;
                    connection.status = 2;
                }
                ConnectionConfig config = connection.config;
                if (config != null) {
                    config.getDomain();
                    if (connection.config.getDomain().trim().length() != 0) {
                        connection.config.getSubDomain();
                        if (connection.config.getSubDomain().trim().length() != 0) {
                            // Status becomes 1 before the socket call, so a second connect
                            // arriving meanwhile finds a closed socket, clears reconnect, fails
                            // this check and returns instead of opening another socket.
                            if (connection.status == 2) {
                                connection.status = 1;
                                connection.active = false;
                                connection.reconnect = false;
                                // The host is the subdomain, a dot, then the domain; a non-null
                                // hostOverride replaces that whole host, and "/pconnect" is
                                // appended at the connect call.
                                String url = "wss://" + connection.config.getSubDomain() + "." + connection.config.getDomain();
                                if (connection.hostOverride != null) {
                                    url = "wss://" + connection.hostOverride;
                                }
                                // Sets timeoutMillis to one minute, 60 × 1000 = 60000 ms, before
                                // every attempt.
                                connection.chatConnection.timeoutMillis = 60 * 1000L;
                                try {
                                    // Records when the attempt began and marks the config as
                                    // connecting before the socket call is made.
                                    connection.connectStartTime = System.currentTimeMillis();
                                    ConnectionConfig connectingConfig = connection.config;
                                    LiveChatUtil.log("PEX | onBeforeConnect");
                                    connectingConfig.setConnecting(true);
                                    ConnectionConfig logConfig = connection.config;
                                    if (logConfig != null) {
                                        logConfig.log("connect started --->");
                                    }
                                    ChatConnection chatConnection = connection.chatConnection;
                                    chatConnection.connect(url + "/pconnect", token, preferencesManager, pexEventListener, params, connection.sessionKey, connection.sessionFlags, connectionId);
                                    return;
                                } catch (PexException e) {
                                    throw e;
                                } catch (Exception e) {
                                    Log.e("WMSLibrary", Log.getStackTraceString(e));
                                    connection.status = 2;
                                    return;
                                }
                            }
                            return;
                        }
                    }
                }
                throw new PexException("Domain and SubDomain should be given");
            }
        }
    }

    /**
     * Get-or-create: a null id returns null, and an unknown id gets a new empty ConnectionInfo
     * stored under it, so repeated calls return the same record.
     */
    public static ConnectionInfo getConnection(String connectionId) {
        ConnectionInfo connectionInfo;
        if (connectionId != null) {
            if (connections.containsKey(connectionId)) {
                connectionInfo = (ConnectionInfo) connections.get(connectionId);
            } else {
                connectionInfo = new ConnectionInfo();
                connections.put(connectionId, connectionInfo);
            }
            return connectionInfo;
        }
        return null;
    }

    /**
     * True only for a known id whose status is 4; unlike getConnection, this never creates a
     * record.
     */
    public static boolean isConnected(String connectionId) {
        if (connectionId != null && connections.containsKey(connectionId)) {
            if (((ConnectionInfo) connections.get(connectionId)).status == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or unknown id returns silently, while a known id whose status is not 4 throws
     * NoConnectionException. Submission errors are only logged, so the caller sees no failure once
     * the status check passes.
     */
    public static void send(String connectionId, PendingRequest request) throws NoConnectionException {
        if (connectionId != null && connections.containsKey(connectionId)) {
            ConnectionInfo c = ((ConnectionInfo) connections.get(connectionId));
            if (c.status != 4) {
                throw new NoConnectionException("No connection available");
            }
            try {
                ChatConnection chatConnection = c.chatConnection;
                // Writes into the caller's request headers before the request is handed to the
                // chat connection's executor.
                request.headers.put("X-PEX-MOBILE", "true");
                try {
                    DispatchTask task = new DispatchTask(5, chatConnection, request, false);
                    chatConnection.executor.submit(task);
                } catch (Exception e) {
                    Log.e("PEX", Log.getStackTraceString(e));
                }
            } catch (Exception e) {
                Log.e("WMSLibrary", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Closes the socket unless status is 2, clearing reconnect first. Status itself is not changed
     * here, and any error, including a missing chat connection, is only logged.
     */
    public static void disconnect(String connectionId) {
        if (connectionId != null && connections.containsKey(connectionId)) {
            ConnectionInfo info = ((ConnectionInfo) connections.get(connectionId));
            try {
                if (info.status != 2) {
                    info.reconnect = false;
                    WmsSocket socket = info.chatConnection.socket;
                    if (socket != null) {
                        socket.close();
                    }
                }
            } catch (Exception e) {
                Log.e("WMPEXAdapter", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Leaves the type-4 listener list holding just FeatureFlags.syncListener. An existing list is
     * first emptied and its key removed, and then a fresh list receives the listener.
     */
    public static void resetListeners(String connectionId) {
        SyncListener officesSyncListener = FeatureFlags.syncListener;
        if (connectionId != null) {
            if (connections.containsKey(connectionId)) {
                HashMap listenersByType = ((ConnectionInfo) connections.get(connectionId)).listeners;
                if (listenersByType.containsKey(4)) {
                    ArrayList listeners = (ArrayList) listenersByType.get(4);
                    if (listeners != null) {
                        listeners.clear();
                    }
                    listenersByType.remove(Integer.valueOf(4));
                }
            }

            // getConnection creates the record for a new id, so the listener is registered even
            // for an id that has never connected.
            ConnectionInfo connectionInfo = getConnection(connectionId);
            HashMap listenersByType = connectionInfo.listeners;
            ArrayList listeners;
            if (listenersByType.containsKey(4)) {
                listeners = (ArrayList) listenersByType.get(4);
            } else {
                listeners = new ArrayList<>();
            }
            if (!listeners.contains(officesSyncListener)) {
                listeners.add(officesSyncListener);
                listenersByType.put(4, listeners);
            }
        }
    }
}

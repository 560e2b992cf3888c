package app.livechat;

import com.google.gson.Gson;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import com.zoho.messenger.api.WebSocketKeepAliveWorker;

import app.wms.PexConnections;
import config.Endpoints;
import errors.PexException;
import events.ConnectionEventHandler;
import listener.PexEventListener;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import prefs.PreferencesManager;
import socket.WmsSocket;

/**
 * One live socket to the server (on okhttp's WebSocket). Frames the server sends are parsed into
 * eventQueue and pumped by a WorkerThread (kind 0) while state is 1; replies find their request in
 * pendingRequests by eid, other events go to the event handler.
 */
public final class ChatConnection {
    private static final Gson GSON = new Gson();

    public ConnectionEventHandler callback;
    public volatile WmsSocket socket;
    public long timeoutMillis;
    /** The socket's loops and its sends; daemon threads, so an open socket never keeps the process alive. */
    public final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "pex-connection");
        thread.setDaemon(true);
        return thread;
    });
    /** 1 while the socket is open and its events are pumped. */
    public volatile int state;
    public final LinkedBlockingQueue<Hashtable<String, Object>> eventQueue = new LinkedBlockingQueue<>();
    public final Hashtable<String, PendingRequest> pendingRequests = new Hashtable<>();
    public final CommandQueue commandQueue = new CommandQueue();
    public String connectionId;
    public PexEventListener listener;
    public PreferencesManager preferences;
    private final AtomicLong eids = new AtomicLong();

    public ConnectionEventHandler getEventHandler() {
        return callback;
    }

    /**
     * Opens the socket at url (wss://host/pconnect; plain ws when the socket setting says so) with
     * the token, the params and the last session key as query parameters.
     */
    public void connect(String url, String token, PreferencesManager preferencesManager, PexEventListener pexEventListener,
                        Hashtable params, String sessionKey, String sessionFlags, String connectionId) throws PexException {
        String scheme = Endpoints.isSocketSecure() ? "https://" : "http://";
        HttpUrl address = HttpUrl.parse(url.replaceFirst("^wss?://", scheme));
        if (address == null) {
            throw new PexException("Bad socket address " + url);
        }
        HttpUrl.Builder builder = address.newBuilder();
        if (token != null) {
            builder.addQueryParameter("token", token);
        }
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry param = (Map.Entry) entry;
                builder.addQueryParameter(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
            }
        }
        String session = sessionKey != null ? sessionKey : preferencesManager == null ? null : preferencesManager.getString("pex_session_" + connectionId);
        if (session != null) {
            builder.addQueryParameter("sid", session);
        }
        if (sessionFlags != null) {
            builder.addQueryParameter("sflags", sessionFlags);
        }
        this.connectionId = connectionId;
        this.listener = pexEventListener;
        this.preferences = preferencesManager;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder().url(builder.build()).header("X-PEX-MOBILE", "true").build();
        socket = new WmsSocket(this);
        socket.open(client, request);
        // The socket's read loop and callback loop, as the keep-alive worker runs them.
        WebSocketKeepAliveWorker.startTasks(null, PexConnections.getConnection(connectionId), executor);
    }

    /** Called on the callback loop once the socket is open: starts the event pump. */
    public void onOpen() {
        state = 1;
        WorkerThread pump = new WorkerThread(this, 0);
        pump.setDaemon(true);
        pump.start();
        callback.onConnected(this);
    }

    /** Called on the callback loop once the socket has closed or failed. */
    public void onClose(String reason) {
        state = 0;
        // Wakes the pump so it sees the state and ends.
        eventQueue.offer(new Hashtable<>());
        callback.onDisconnected(this, reason);
    }

    /** Sends a request; its reply (same eid) finishes it through the pump. */
    public void send(PendingRequest request) {
        request.eid = connectionId + "-" + eids.incrementAndGet();
        pendingRequests.put(request.eid, request);
        commandQueue.add(request);
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("eid", request.eid);
        frame.put("op", request.op);
        frame.put("h", request.headers);
        frame.put("d", request.data);
        if (!socket.send(GSON.toJson(frame))) {
            pendingRequests.remove(request.eid);
            commandQueue.finish(request);
        }
    }
}

package socket;

import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.json.JsonUtil;
import app.livechat.ChatConnection;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * okhttp's WebSocket for a ChatConnection. Frames and state changes are queued as they arrive;
 * readMessages() parses the frames into the connection's event queue and dispatchCallbacks() runs
 * the state changes, each on its own worker thread, until the socket has closed and its queue is
 * drained.
 */
public final class WmsSocket extends WebSocketListener {
    private final ChatConnection connection;
    private final LinkedBlockingQueue<String> frames = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<Runnable> callbacks = new LinkedBlockingQueue<>();
    private volatile WebSocket webSocket;
    private volatile boolean open;
    private volatile boolean closed;

    public WmsSocket(ChatConnection connection) {
        this.connection = connection;
    }

    public void open(OkHttpClient client, Request request) {
        webSocket = client.newWebSocket(request, this);
    }

    public boolean isOpen() {
        return open && !closed;
    }

    public boolean send(String text) {
        return webSocket != null && webSocket.send(text);
    }

    public void close() {
        if (webSocket != null) {
            webSocket.close(1000, "closed by the app");
        }
    }

    public void readMessages() throws InterruptedException {
        while (!closed || !frames.isEmpty()) {
            String frame = frames.poll(200, TimeUnit.MILLISECONDS);
            if (frame != null) {
                Object event = JsonUtil.parse(frame);
                if (event instanceof Hashtable) {
                    connection.eventQueue.put((Hashtable<String, Object>) event);
                }
            }
        }
    }

    public void dispatchCallbacks() throws InterruptedException {
        while (!closed || !callbacks.isEmpty()) {
            Runnable callback = callbacks.poll(200, TimeUnit.MILLISECONDS);
            if (callback != null) {
                callback.run();
            }
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        open = true;
        callbacks.add(connection::onOpen);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        frames.add(text);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        finish(reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        finish(String.valueOf(t.getMessage()));
    }

    private void finish(String reason) {
        if (!closed) {
            callbacks.add(() -> connection.onClose(reason));
            open = false;
            closed = true;
        }
    }
}

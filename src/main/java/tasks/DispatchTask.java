/*
 * Wraps one send of a request as a Runnable: run calls the connection's send, and only a
 * RuntimeException from that call leads to the retry decision.
 */
package tasks;

import app.livechat.ChatConnection;
import app.livechat.PendingRequest;

/** Sends one request on a connection's executor (kind 5); retry sends it again once on failure. */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final ChatConnection connection;
    public final PendingRequest request;
    public final boolean retry;

    public DispatchTask(int kind, ChatConnection connection, PendingRequest request, boolean retry) {
        this.kind = kind;
        this.connection = connection;
        this.request = request;
        this.retry = retry;
    }

    @Override
    public void run() {
        try {
            connection.send(request);
        } catch (RuntimeException e) {
            if (!retry) {
                throw e;
            }
            // This second send sits outside any catch, so its failure propagates and one run sends
            // at most twice.
            connection.send(request);
        }
    }
}

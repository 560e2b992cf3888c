package app.livechat;

import java.util.Hashtable;
import java.util.Map;

/**
 * A request sent on the live socket, kept until its reply (same eid) completes it. op names what
 * the server is asked (e.g. "message"), data is its body; result collects the reply.
 */
public final class PendingRequest {
    /** Told when the request is finished, with its result or without one on an error. */
    public interface Callback {
        void onComplete(PendingRequest request);
    }

    public String eid;
    public final String op;
    public final Map<String, Object> data;
    public final Hashtable<String, String> headers = new Hashtable<>();
    public Callback callback;
    public StateHolder result;
    /** 1: one reply; 2: replies carry JSON text chunks in "d"; 4: replies are appended values. */
    public int resultType = 1;

    public PendingRequest(String op, Map<String, Object> data, Callback callback) {
        this.op = op;
        this.data = data;
        this.callback = callback;
    }
}

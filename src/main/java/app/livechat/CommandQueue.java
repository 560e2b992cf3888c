package app.livechat;

import java.util.concurrent.CopyOnWriteArrayList;

/** The requests a connection has sent and not yet finished. */
public final class CommandQueue {
    public final CopyOnWriteArrayList<PendingRequest> inFlight = new CopyOnWriteArrayList<>();

    public void add(PendingRequest request) {
        inFlight.add(request);
    }

    /** Takes the request off the queue and tells its callback. */
    public void finish(PendingRequest request) {
        if (inFlight.remove(request) && request.callback != null) {
            request.callback.onComplete(request);
        }
    }
}

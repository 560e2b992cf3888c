// Stands in for a camera library's request-with-callback state (CameraX is not served here): whether
// the request is finalised, the capture's completion, and the request's callbacks.
package capture;

import java.util.concurrent.CompletableFuture;

public class CaptureState {
    public final CaptureCallbacks callbacks;
    public final Completion completion = new Completion();
    public boolean finalized;
    public boolean complete;

    public CaptureState(CaptureCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void markComplete() {
        complete = true;
    }

    /** Done once the image was captured. */
    public static class Completion {
        public final CompletableFuture<Void> future = new CompletableFuture<>();
    }
}

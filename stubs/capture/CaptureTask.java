// Stands in for a camera library's capture callback runnable (CameraX is not served here): kind 0
// hands the captured image on, kind 1 the postview bitmap.
package capture;

public class CaptureTask implements Runnable {
    private final CaptureCallbacks callbacks;
    private final Object value;
    private final int kind;

    public CaptureTask(CaptureCallbacks callbacks, Object value, int kind) {
        this.callbacks = callbacks;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0 || kind == 1) {
            callbacks.callbackHolder.onCaptured(value);
        }
    }
}

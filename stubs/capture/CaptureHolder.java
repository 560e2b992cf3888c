// Stands in for a camera library's request with callback (CameraX is not served here).
package capture;

public class CaptureHolder {
    public final CaptureState state;

    public CaptureHolder(CaptureState state) {
        this.state = state;
    }
}

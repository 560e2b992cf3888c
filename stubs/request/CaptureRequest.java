// Stands in for a camera library's saved-output result (CameraX's OutputFileResults; not served here).
package request;

import android.net.Uri;

public class CaptureRequest {
    public final Uri savedUri;

    public CaptureRequest(Uri savedUri) {
        this.savedUri = savedUri;
    }
}

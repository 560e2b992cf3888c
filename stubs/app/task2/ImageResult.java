// Stands in for a camera library's capture failure (CameraX's ImageCaptureException; not served here).
package app.task2;

public class ImageResult extends Exception {
    public final int imageCaptureError;

    public ImageResult(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }
}

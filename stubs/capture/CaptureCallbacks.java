// Stands in for a camera library's take-picture request (CameraX is not served here): the executor
// its callbacks run on and the one callback holder (in-memory image or output file).
package capture;

import java.io.File;
import java.util.concurrent.Executor;

import app.task2.ImageResult;
import id.FileCallback;

public class CaptureCallbacks {
    public final Executor executor;
    public final CallbackHolder callbackHolder;

    public CaptureCallbacks(Executor executor, CallbackHolder callbackHolder) {
        this.executor = executor;
        this.callbackHolder = callbackHolder;
    }

    /** The capture's callback: the image (or postview bitmap), the saved file, or the failure. */
    public static class CallbackHolder {
        public final File file;
        public final FileCallback callback;
        private final ImageCallback imageCallback;

        public CallbackHolder(File file, FileCallback callback, ImageCallback imageCallback) {
            this.file = file;
            this.callback = callback;
            this.imageCallback = imageCallback;
        }

        public void onCaptured(Object image) {
            imageCallback.onCaptured(image);
        }

        public void onResult(ImageResult result) {
            imageCallback.onError(result);
        }
    }

    public interface ImageCallback {
        void onCaptured(Object image);

        void onError(ImageResult result);
    }
}

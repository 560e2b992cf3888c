// Stands in for a camera library's captured image (CameraX's ImageProxy; not served here).
package app.task2;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();
}

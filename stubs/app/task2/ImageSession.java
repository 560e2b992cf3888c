// Stands in for a camera library's image-capture session handed to a consumer (not served here).
package app.task2;

public interface ImageSession {
    void close();
}

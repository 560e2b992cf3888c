// Stands in for a camera library's event dispatcher (not served here).
package app.task2;

public interface Dispatcher {
    void dispatch(CaptureResult event);
}

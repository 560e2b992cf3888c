// Stands in for a camera library's releasable resource (not served here).
package app.task2;

public interface ResourceHolder {
    void release();
}

// Stands in for an outside library's future callback: the value a future gave, or why it failed.
package app.tasks;

public interface ResultCallback {
    void onResult(Object result);

    void onError(Exception e);
}

package app.mapview.lifecycle;

// A deferred step: dispatch runs it, getState gives the state number it belongs to
public interface LifecycleDelegate {
    /**
     * State number used to order or match deferred steps.
     */
    int getState();

    void dispatch();
}

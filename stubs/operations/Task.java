// Stands in for OneSignal's queued operation (OneSignal is not served here): a named operation of an
// app, applied in order.
package operations;

public class Task {
    public final String name;
    public final String appId;

    public Task(String name, String appId) {
        this.name = name;
        this.appId = appId;
    }
}

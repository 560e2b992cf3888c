// Stands in for the Flutter engine's MethodChannel.MethodCallHandler.
package channel;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}

// Stands in for the Flutter engine's MethodChannel.Result: the one reply to a method call.
package channel;

public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}

// Stands in for the base of an outside host-engine plugin (the permission plugin) that answers a
// method call with the handler its subclass maps to the method name, or notImplemented.
package plugin;

import java.util.Map;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;

public abstract class PluginBase implements MethodCallHandler {
    public abstract Map<String, ?> methodHandlers();

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        Object handler = methodHandlers().get(call.method);
        if (handler == null) {
            result.notImplemented();
        } else {
            ((MethodCallHandler) handler).onMethodCall(call, result);
        }
    }
}

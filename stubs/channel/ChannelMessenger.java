// Stands in for the Flutter engine's BinaryMessenger. It keeps one handler per channel name on
// each side: the plugin's handlers (calls from the host app) and the host app's handlers (calls
// that the plugin invokes). A call to a channel with no handler is answered notImplemented, and a
// handler's exception is answered as an error reply ("error", its message, its stack trace), as
// the engine does.
package channel;

import java.util.HashMap;
import java.util.Map;

public class ChannelMessenger {
    private final Map<String, MethodCallHandler> pluginHandlers = new HashMap<>();
    private final Map<String, MethodCallHandler> hostHandlers = new HashMap<>();

    public void setMethodCallHandler(String channel, MethodCallHandler handler) {
        if (handler == null) {
            pluginHandlers.remove(channel);
        } else {
            pluginHandlers.put(channel, handler);
        }
    }

    public void setHostHandler(String channel, MethodCallHandler handler) {
        hostHandlers.put(channel, handler);
    }

    /** The host app sends a call to the plugin's handler on this channel. */
    public void send(String channel, MethodCall call, MethodResult result) {
        deliver(pluginHandlers.get(channel), call, result);
    }

    /** The plugin sends a call to the host app's handler on this channel. */
    public void sendToHost(String channel, MethodCall call, MethodResult result) {
        deliver(hostHandlers.get(channel), call, result);
    }

    private static void deliver(MethodCallHandler handler, MethodCall call, MethodResult result) {
        if (handler == null) {
            result.notImplemented();
        } else {
            try {
                handler.onMethodCall(call, result);
            } catch (RuntimeException e) {
                java.io.StringWriter trace = new java.io.StringWriter();
                e.printStackTrace(new java.io.PrintWriter(trace));
                result.error("error", e.getMessage(), trace.toString());
            }
        }
    }
}

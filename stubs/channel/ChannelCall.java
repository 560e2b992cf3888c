// Stands in for the Flutter engine's MethodCall: a method name and its arguments (a map, a single
// value or null), as the host app sends them over a method channel.
package channel;

import java.util.Map;

import plugin.CallArguments;

public class ChannelCall implements CallArguments {
    public final String method;
    public final Object arguments;

    public ChannelCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    // Like the engine: null when the arguments are null, the entry when they are a map, and
    // ClassCastException for any other argument value.
    @SuppressWarnings("unchecked")
    @Override
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        return (T) ((Map<?, ?>) arguments).get(key);
    }

    @Override
    public Object get(String key) {
        return argument(key);
    }
}

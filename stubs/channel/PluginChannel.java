// Stands in for the Flutter engine's MethodChannel: a named channel on a messenger.
package channel;

public class PluginChannel {
    public final ChannelMessenger messenger;
    public final String name;

    public PluginChannel(ChannelMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /** Calls the host app; a null callback means the reply is not wanted. */
    public void invoke(String method, Object arguments, MethodResult callback) {
        messenger.sendToHost(name, new MethodCall(method, arguments),
                callback != null ? callback : new RecordedResult());
    }
}

// Stands in for the Flutter engine's MethodCall under the name the channel handlers take; every
// call that the stand-in messenger delivers is one of these.
package channel;

public class MethodCall extends ChannelCall {
    public MethodCall(String method, Object arguments) {
        super(method, arguments);
    }
}

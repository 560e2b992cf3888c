// Stands in for the host engine's view of a method call's arguments (a Flutter MethodCall read by
// key): get(key) and argument(key) both read one entry of the argument map.
package plugin;

public interface CallArguments {
    Object get(String key);

    <T> T argument(String key);
}

// Stands in for the Flutter engine's PluginRegistry.RequestPermissionsResultListener.
package plugin;

public interface PermissionsResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

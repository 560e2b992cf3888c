// Stands in for the Flutter engine's ActivityPluginBinding: the host activity a plugin is attached
// to, and the place where it listens for that activity's results.
package host;

import android.app.Activity;

import plugin.ActivityResultListener;
import plugin.PermissionsResultListener;

public interface ActivityHolder {
    Activity getActivity();

    void addActivityResultListener(ActivityResultListener listener);

    void addPermissionsResultListener(PermissionsResultListener listener);
}

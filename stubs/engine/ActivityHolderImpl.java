// Stands in for the Flutter engine's activity binding: it holds the host activity and hands that
// activity's results to the plugins' listeners, in the order they were added, until one handles it.
package engine;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import host.ActivityHolder;
import plugin.ActivityResultListener;
import plugin.PermissionsResultListener;

public class ActivityHolderImpl implements ActivityHolder {
    public final Activity activity;
    private final List<ActivityResultListener> resultListeners = new ArrayList<>();
    private final List<PermissionsResultListener> permissionListeners = new ArrayList<>();

    public ActivityHolderImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void addActivityResultListener(ActivityResultListener listener) {
        resultListeners.add(listener);
    }

    @Override
    public void addPermissionsResultListener(PermissionsResultListener listener) {
        permissionListeners.add(listener);
    }

    /** The host activity's onActivityResult. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : new ArrayList<>(resultListeners)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    /** The host activity's onRequestPermissionsResult. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PermissionsResultListener listener : new ArrayList<>(permissionListeners)) {
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return true;
            }
        }
        return false;
    }
}

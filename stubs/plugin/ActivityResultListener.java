// Stands in for the Flutter engine's PluginRegistry.ActivityResultListener: true when the
// listener handled the result.
package plugin;

import android.content.Intent;

public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}

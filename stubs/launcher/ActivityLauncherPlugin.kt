// Stands in for a Flutter plugin that starts activities for the host app: its activity, and the
// reply it sends once the activity was started.
package launcher

import android.app.Activity
import result.ChannelResult

class ActivityLauncherPlugin(val activity: Activity) {
    fun sendResult(result: ChannelResult, value: Any?) = result.success(value)
}

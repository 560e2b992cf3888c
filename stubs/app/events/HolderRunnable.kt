// Stands in for Media3's AudioBecomingNoisyManager unregister runnable (kind 12): unregisters the
// holder's noisy-audio receiver from its context.
package app.events

import android.content.BroadcastReceiver
import android.content.Context
import app.livechat.StateHolder

class HolderRunnable(val holder: StateHolder, val kind: Int) : Runnable {
    override fun run() {
        (holder.primary as? Context)?.unregisterReceiver(holder.secondary as? BroadcastReceiver ?: return)
    }
}

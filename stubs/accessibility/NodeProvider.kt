// Stands in for androidx.core's accessibility node-provider pieces under the names the code uses:
// node info is AccessibilityNodeInfoCompat; the bridge hands the platform's actions to the compat provider.
package accessibility

import android.os.Bundle
import android.view.accessibility.AccessibilityNodeProvider
import app.camera.dispatch.DispatchAdapter

typealias NodeInfo = androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class NodeProviderBridge(private val compat: DispatchAdapter) : AccessibilityNodeProvider() {
    override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean =
        compat.performAction(virtualViewId, action, arguments)
}

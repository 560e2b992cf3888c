/*
 * Clips the shared image view to a fixed rectangle while a shared-element transition runs and
 * removes the clip when it ends. Both callbacks walk the name and view lists in parallel, so index
 * i of sharedElementNames must match index i of sharedElements.
 */
package app.imageviewer

import android.app.SharedElementCallback
import android.graphics.Rect
import android.view.View

class ChatImageTransitionCallback(val clipBounds: Rect) : SharedElementCallback() {
    override fun onSharedElementStart(
        sharedElementNames: MutableList<String>,
        sharedElements: MutableList<View>,
        sharedElementSnapshots: MutableList<View>
    ) {
        val size = sharedElementNames.size
        // Every element named chatImageTransition gets the clip, other shared elements are left
        // untouched, and an empty list does nothing.
        for (i in 0 until size) {
            if ("chatImageTransition" == sharedElementNames.get(i)) {
                val view = sharedElements.get(i)
                view.setClipBounds(clipBounds)
            }
        }
        super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots)
    }

    override fun onSharedElementEnd(
        sharedElementNames: MutableList<String>,
        sharedElements: MutableList<View>,
        sharedElementSnapshots: MutableList<View>
    ) {
        val size = sharedElementNames.size
        for (i in 0 until size) {
            if ("chatImageTransition" == sharedElementNames.get(i)) {
                val view = sharedElements.get(i)
                // Passing null clears the clip, so the view draws at full size once the transition
                // is over.
                view.setClipBounds(null)
            }
        }
        super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots)
    }
}

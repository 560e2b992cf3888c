/*
 * Once a window transition finishes, this listener turns shared-element overlay drawing back on
 * and connects the image viewer activity's pager to its adapter and current images; the other
 * transition callbacks do nothing.
 */
package app.imageviewer

import android.transition.Transition
import android.view.Window
import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity
import com.zoho.livechat.android.ui.ImagePager

class ImageViewerTransitionListener(
    val window: Window,
    val activity: MobilistenImageViewerActivity,
) : Transition.TransitionListener {

    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {
        window.setSharedElementsUseOverlay(true)
        activity.apply {
            (binding.pager as ImagePager).adapter = adapter
            MobilistenImageViewerActivity.keepShownImage(this, viewModel.chatImages().value)
        }
    }

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}

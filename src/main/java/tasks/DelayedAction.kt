package tasks

import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity

/** A step posted to run later on the main thread; kind picks the step and target's type. */
class DelayedAction(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // After a page change settles, the shared-element image goes back under the pager and
            // the pager is kept on the image the viewer shows.
            15 -> {
                val viewer = target as MobilistenImageViewerActivity
                viewer.binding.imageView.elevation = 0f
                MobilistenImageViewerActivity.keepShownImage(viewer, viewer.viewModel.chatImages().value)
            }
            else -> throw IllegalArgumentException("DelayedAction kind $kind")
        }
    }
}

/*
 * Keeps the image viewer's state in step with the pager. Each page selection copies the chosen
 * image's id, file name, time and file onto the activity, where ImageMenuController reads them,
 * and updates the toolbar title and subtitle.
 */
package app.imageviewer

import android.os.Bundle
import android.view.View
import com.zoho.livechat.android.models.ChatImage
import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity
import pager.PageChangeListener
import tasks.DelayedAction
import text.TextCodec
import time.TimeFormatter

class ImagePageListener(
    val activity: MobilistenImageViewerActivity,
    val bundle: Bundle?
) : PageChangeListener {
    override fun onPageScrolled(offset: Float, offsetPixels: Int) {
    }

    override fun onPageSelected(index: Int) {
        val viewer = activity
        // A DelayedAction is posted on the image view 500 ms after every selection, before the
        // index is checked.
        viewer.binding.imageView.postDelayed(
            DelayedAction(viewer, 15), 500L
        )
        // Indexes past the end of the current image list are ignored, and a null entry leaves the
        // previous state in place.
        if (index < viewer.viewModel.chatImages().value!!.size) {
            val image =
                viewer.viewModel.chatImages().value!!.get(index) as ChatImage?
            if (image != null) {
                viewer.messageId = image.imageid
                // A missing file name becomes "", so fileName is never null.
                viewer.fileName = image.fileName ?: ""
                viewer.time = image.time
                viewer.file = image.file
                viewer.binding.toolbar.setTitle(image.title)
                // The subtitle joins the formatted date and time with a comma.
                TextCodec.setSubtitle(
                    viewer.binding.toolbar,
                    viewer.formatDate(viewer.time) + ", " + TimeFormatter.formatTime(
                        viewer.time
                    )
                )
                // The shared-element image only belongs to the message the viewer was opened for
                if (viewer.messageId == (bundle?.getString("message_id"))) {
                    viewer.binding.imageView.setVisibility(View.VISIBLE)
                } else {
                    viewer.binding.imageView.setVisibility(View.GONE)
                }
            }
        }
    }

    override fun onPageScrollStateChanged(i: Int) {
    }
}

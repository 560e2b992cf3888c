/*
 * Handles image load results for several screens, choosing behaviour by id and casting receiver to
 * that screen's type. For ids 0 to 3, a failure hides or clears the target view or marks its
 * loader as failed and returns true; other ids return false. On success only id 0 returns true,
 * after showing the image and starting the postponed enter transition.
 */
package app.imageviewer

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import callbacks.CallbackRunnable
import app.chat.card.MessageViewHolder
import chatview.ChatViewHolder
import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity
import com.zoho.livechat.android.ui.customviews.ZoomableImageView
import conversation.ConversationFragment
import device.DeviceInfo
import imageload.ImageRequestListener
import loaderrors.LoadException
import targets.ImageTarget
import views.ViewUtils as ViewUtil

class GlideImageListener(
    val receiver: Any,
    val id: Int
) : ImageRequestListener<Drawable>() {
    override fun onLoadFailed(exception: LoadException?, model: Any?, target: ImageTarget<Drawable>): Boolean {
        when (id) {
            0 -> {
                (receiver as MobilistenImageViewerActivity).binding.imageView.setVisibility(8)
                return true
            }
            1 -> {
                (receiver as ZoomableImageView).setImageDrawable(null)
                return true
            }
            2 -> {
                ViewUtil.markLoadFailed((receiver as ChatViewHolder).loaderView)
                return true
            }
            3 -> {
                (receiver as MessageViewHolder).imageView.setImageDrawable(null)
                return true
            }
            else -> return false
        }
    }

    override fun onResourceReady(resource: Drawable?, model: Any, dataSource: Int): Boolean {
        when (id) {
            0 -> {
                val viewer = receiver as MobilistenImageViewerActivity
                viewer.binding.imageView.setImageDrawable(resource)
                // Start the postponed shared-element transition only once
                if (!viewer.transitionStarted) {
                    viewer.startPostponedEnterTransition()
                    viewer.transitionStarted = true
                }
                return true
            }
            1 -> {
                return false
            }
            2 -> {
                // Id 2 updates the loader view in both outcomes, marking it loaded here and failed
                // in onLoadFailed.
                ViewUtil.markLoaded((receiver as ChatViewHolder).loaderView)
                return false
            }
            3 -> {
                return false
            }
            else -> {
                // The loaded drawable is wrapped with an 8 dp right inset and then handed to the
                // fragment through CallbackRunnable on the UI thread; requireActivity throws if
                // the fragment is no longer attached.
                val bitmapDrawable = InsetDrawable(
                    resource,
                    0,
                    0,
                    DeviceInfo.dpToPx(8.0f),
                    0
                )
                val fragment = receiver as ConversationFragment
                fragment.requireActivity().runOnUiThread(
                    CallbackRunnable(
                        fragment,
                        bitmapDrawable,
                        3
                    )
                )
                return false
            }
        }
    }
}

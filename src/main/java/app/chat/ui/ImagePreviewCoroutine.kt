/*
 * Shows a full-screen preview of a picked file over the fragment's activity and lets the user send
 * or dismiss it. The stream is first copied to a cache file on the IO dispatcher. That file then
 * feeds the media retriever check and the image loader, and reaches SaveFileClickListener through
 * the shared Ref holders. Any failure inside the block is logged rather than propagated.
 */
package app.chat.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.text.SpannableString
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.imageviewer.GlideImageListener
import device.DeviceInfo
import device.TimeUtils
import theme.ColorUtils
import utils.CustomTypefaceSpan
import images.ImageLoader
import com.simpfy.R
import com.zoho.livechat.android.ui.customviews.ZoomableImageView
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import java.io.InputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("InflateParams")
internal suspend fun CoroutineScope.showImagePreview(
    fragment: ChatFragment,
    mime: String?,
    iStream: InputStream,
    fromFile: String?,
    fileSize: Long,
) {
    // Captured here because inside runCatching the receiver is the fragment, and the send listener
    // needs the caller's coroutine scope.
    val scope: CoroutineScope = this
    fragment
        .runCatching {
            // Inflated without a parent because the view is added straight to the WindowManager
            // below, not to the fragment's view hierarchy.
            val cutomview: View = fragment.layoutInflater.inflate(R.layout.siq_image_preview, null)
            val abc: ZoomableImageView = cutomview.findViewById(R.id.siq_imagepreview)
            val IVbackicon: ImageView = cutomview.findViewById(R.id.siq_imgpreview_back)
            val LLsendlayout: FrameLayout = cutomview.findViewById(R.id.siq_imagepreview_send_layout)
            LLsendlayout.background =
                ColorUtils.createBackground(
                    ColorUtils.getAttrColor(
                        LLsendlayout.context,
                        R.attr.siq_chat_screenshot_preview_icon_background_color,
                    ),
                )
            val IVsendicon: ImageView = cutomview.findViewById(R.id.siq_imagepreview_send_icon)
            IVsendicon.setImageDrawable(
                ColorUtils.getTintedDrawable(
                    LLsendlayout.context,
                    R.drawable.salesiq_vector_send,
                    -1,
                ),
            )
            val tv: TextView = cutomview.findViewById(R.id.siq_imgpreview_title)
            var MultiTypeface = DeviceInfo.getInstance().typeface
            val titleSpan = CustomTypefaceSpan(MultiTypeface)
            var ss = SpannableString(tv.context.getString(R.string.livechat_messages_sharescreenshot))
            ss.setSpan(titleSpan, 0, ss.length, 33)
            tv.text = ss
            // ref2 receives the cache file and ref the timestamp used in its name. Both are passed
            // by reference to writeFileToCache and the send listener, which read and replace their
            // contents.
            val ref2 = Ref.ObjectRef<File?>()
            val ref = Ref.LongRef()
            ref.element = TimeUtils.currentTime()
            MultiTypeface = DeviceInfo.getInstance().typeface
            val span = CustomTypefaceSpan(MultiTypeface)
            // The coroutine waits here until the file is written, so ref2 is set before the
            // retriever and loader read its path.
            withContext(Dispatchers.IO) {
                writeFileToCache(ref2, iStream, fromFile, ref)
            }
            // A file the media retriever cannot read is not previewed as a video
            var metadataFailed = false
            val retriever = MediaMetadataRetriever()
            try {
                // A failed write leaves ref2 empty, so a null path reaches setDataSource as well;
                // any throw here only sets metadataFailed.
                retriever.setDataSource(ref2.element?.absolutePath)
            } catch (e2: Throwable) {
                LiveChatUtil.log(e2)
                metadataFailed = true
            } finally {
                // Release is wrapped so that its own failure cannot abort the preview.
                runCatching { retriever.release() }
            }
            // && binds tighter than ||, so images always get the picture preview, while videos get
            // it only when the retriever accepted the file. Example: mime "video/mp4" with an
            // unreadable file falls to the generic file branch.
            if (mime != null && mime.startsWith("image", false) ||
                mime != null && mime.startsWith("video", false) && !metadataFailed
            ) {
                ss =
                    SpannableString(
                        tv
                            .context
                            .getString(R.string.livechat_messages_shareimage),
                    )
                ss.setSpan(span, 0, ss.length, 33)
                tv.text = ss
                val file = ref2.element
                ImageLoader.loadImage(
                    abc,
                    file?.absolutePath,
                    null,
                    false,
                    false,
                    GlideImageListener(abc, 1),
                    fragment.resources.getColor(
                        R.color.siq_white,
                        fragment.context?.theme,
                    ),
                    null,
                    null,
                    null,
                    3996,
                )
                abc.resetZoom()
            } else {
                // Any other type, including a null mime, gets the share-file title and a tinted
                // file icon instead of the content.
                ss =
                    SpannableString(
                        tv
                            .context
                            .getString(R.string.livechat_messages_option_sharefile),
                    )
                ss.setSpan(span, 0, ss.length, 33)
                tv.text = ss
                abc.resetZoom()
                abc.setImageDrawable(
                    ColorUtils.getTintedDrawable(
                        fragment.requireContext(),
                        R.drawable.ic_salesiq_file_filled,
                        Color.parseColor("#333333"),
                    ),
                )
            }
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.height = -1
            layoutParams.width = -1
            layoutParams.type = 2
            layoutParams.flags = 296
            // Without an activity the window manager is null, so nothing is shown, yet both
            // listeners are still attached to the detached view.
            val windowManager = fragment.activity?.getSystemService("window") as? WindowManager
            windowManager?.addView(cutomview, layoutParams)
            // The back icon is wired to ChatClickListener with the same window manager and view.
            IVbackicon.setOnClickListener(
                ChatClickListener(
                    windowManager,
                    cutomview,
                    1,
                ),
            )
            // Both holders are passed rather than their current values, so the listener sees the
            // written file and its timestamp when the user taps send.
            LLsendlayout.setOnClickListener(
                SaveFileClickListener(
                    ref2,
                    ref,
                    windowManager,
                    cutomview,
                    scope,
                    fragment,
                    iStream,
                    mime,
                    fileSize,
                    fromFile,
                ),
            )
        }.onFailure { e ->
            LiveChatUtil.log(e)
        }
}

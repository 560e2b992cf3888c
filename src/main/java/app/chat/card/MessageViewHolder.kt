package app.chat.card

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import app.chat.ui.ChatFragment
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import downloads.BitmapDescriptorWrapper
import images.ImageLoader
import java.io.File

/**
 * An image or video message's row: the picture from its saved copy (else from the server), a
 * spinner (the loader) while its file goes out or comes in, the action shown over a video, and
 * the status icon. A tap on the picture opens it
 * or fetches it (AttachmentClickListener 0); the resend icon of a failed upload sends it again
 * (AttachmentClickListener 1).
 */
open class MessageViewHolder(
    itemView: View,
    @JvmField val imageView: ImageView,
    @JvmField val actionLayout: View?,
    @JvmField val statusIcon: ImageView?,
    @JvmField val progressView: ProgressBar,
    fragment: ChatFragment?
) : BaseMessageHolder(itemView) {

    @JvmField
    val loadingView: View? = progressView

    init {
        imageView.setOnClickListener(AttachmentClickListener(this, fragment, 0))
        statusIcon?.setOnClickListener(AttachmentClickListener(this, fragment, 1))
    }

    override fun bindMessage(chat: SalesIQChat?, message: Message) {
        super.bindMessage(chat, message)
        val saved = message.extras?.localFilePath?.let { File(it) }?.takeIf { it.length() > 0 }
        ImageLoader.load(imageView, saved?.let { Uri.fromFile(it).toString() } ?: message.attachment?.url)
        val failed = Message.Status.isFailed(message.status)
        val moving = message.status == Message.Status.Uploading || message.id in BitmapDescriptorWrapper.getInstance().downloadingIds
        progressView.visibility = if (moving) View.VISIBLE else View.GONE
        actionLayout?.visibility = if (message.messageType == Message.Type.Video) View.VISIBLE else View.GONE
        statusIcon?.let {
            it.isClickable = failed
            when {
                failed -> {
                    it.setImageResource(R.drawable.salesiq_ic_resend)
                    it.visibility = View.VISIBLE
                }
                canShowStatus() -> updateStatusIcon(message, true, it)
                else -> it.visibility = View.GONE
            }
        }
        bindFooter(message)
    }

    /** A message that went out while its file is still on its way shows the spinner again. */
    fun showUploading() {
        progressView.visibility = View.VISIBLE
        statusIcon?.setImageResource(R.drawable.salesiq_vector_cancel_light)
    }

    /** Sends a failed message again; the callback hears that it went back out. */
    fun sendMessageWithStatus(chat: SalesIQChat, message: Message, statusIcon: ImageView?, fragment: ChatFragment?, callback: (Boolean?, Message?) -> Unit) =
        runAction(chat, message, statusIcon, fragment) { _, sent -> callback(true, sent) }
}

/** The spinner back at its start, turning without a known amount. */
internal fun ProgressBar.reset() {
    progress = 0
    isIndeterminate = true
}

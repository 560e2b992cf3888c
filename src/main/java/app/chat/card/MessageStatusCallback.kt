package app.chat.card

import downloads.BitmapDescriptorWrapper
import extensions.toIntOrZero
import com.zoho.livechat.android.modules.messages.domain.entities.Message

internal class MessageStatusCallback(private val v: MessageViewHolder) : Function2<Boolean?, Message?, Unit> {
    override operator fun invoke(success: Boolean?, message: Message?) {
        // A sent message whose local file is still incomplete and not pending goes back to the uploading state
        if (message?.status == Message.Status.Sent && message.extras?.localFileSize.toIntOrZero() < message.attachment?.size.toIntOrZero()
            && message.id !in BitmapDescriptorWrapper.getInstance().downloadingIds){
            v.progressView.reset()
            v.showUploading()
            return
        }
        // Otherwise only success == true rebinds, and message must then be non-null. A false or
        // null result leaves the row unchanged.
        if (success == true) v.bindMessage(v.chat, message!!)
    }
}

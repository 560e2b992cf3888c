package app.chat.card

import android.view.View
import android.widget.ImageView
import app.chat.ui.ChatFragment
import chat.messages.info.ChatAdapter
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import images.ImageLoader
import views.ViewUtils

/**
 * An image or video widget message: its text, and the image (or the video's thumbnail) under it.
 * A tap on the image opens it full screen through [listener], a video's opens its page.
 */
class MediaCardHolder(itemView: View, @JvmField var listener: ChatFragment?) : BaseMessageHolder(itemView) {
    @JvmField
    var messageType: Message.Type? = null

    /** Where the video plays (its page), or the image's address. */
    @JvmField
    var mediaUrl: String? = null

    @JvmField
    val mediaView: ImageView = itemView.findViewById(R.id.siq_chat_card_image)

    override fun bind(chat: SalesIQChat?, message: Message) {
        super.bind(chat, message)
        ChatAdapter.bindText(getMessageText(), message.content, message, isOperator())
        messageType = message.messageType
        val card = message.meta?.displayCard
        mediaUrl = card?.linkInfo?.url ?: card?.image
        ImageLoader.load(mediaView, ViewUtils.getImageUrl(message) ?: card?.linkInfo?.thumbnailUrl)
        mediaView.setOnClickListener(MessageClickListener2(this, message))
        bindFooter(message)
    }
}

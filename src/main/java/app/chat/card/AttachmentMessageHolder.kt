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
 * The bot's file-upload widget: its text and image, and while it is the open chat's last message
 * an upload button that opens the file picker (MessageClickListener mode 0). A tap on its image
 * opens the image (mode 1).
 */
class AttachmentMessageHolder(itemView: View, listener: ChatFragment?) : BaseMessageHolder(itemView) {
    @JvmField
    val cardImage: ImageView = itemView.findViewById(R.id.siq_chat_card_image)

    @JvmField
    val uploadButton: View = itemView.findViewById(R.id.siq_chat_card_button)

    init {
        uploadButton.setOnClickListener(MessageClickListener(this, listener))
        cardImage.setOnClickListener(MessageClickListener(listener, this))
    }

    override fun bind(chat: SalesIQChat?, message: Message) {
        super.bind(chat, message)
        ChatAdapter.setFormattedText(getContentView(), message.content, message, null)
        val image = ViewUtils.getImageUrl(message)
        cardImage.visibility = if (image != null) View.VISIBLE else View.GONE
        if (image != null) ImageLoader.load(cardImage, image, 10f)
        val open = chat != null && (chat.status == 2 || chat.status == 5 || chat.status == 6)
        uploadButton.visibility = if (message.isLastMessage && open) View.VISIBLE else View.GONE
        bindFooter(message)
    }
}

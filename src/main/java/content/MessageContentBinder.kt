package content

import android.widget.TextView
import chat.messages.info.ChatAdapter
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** Shows a card's text (markup styled, web links tappable) in its view. */
object MessageContentBinder {
    @JvmStatic
    fun setContent(view: TextView, text: String?, message: Message, isOperator: Boolean, trim: Boolean) =
        ChatAdapter.setFormattedText(view, text, message, null)
}

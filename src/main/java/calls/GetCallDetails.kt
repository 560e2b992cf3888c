package calls

import app.chat.conversation.ChatSource
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

/** A call conversation's media details (kept with its chat by the conversations repository). */
class GetCallDetails(val repository: ChatSource) {
    operator fun invoke(chatId: String?): SalesIQChat.Media? = LiveChatUtil.getChatWithAnyId(chatId)?.media
}

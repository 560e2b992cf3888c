package conversations

import app.chat.actions.SingletonProvider
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import repositories.MessagesRepository
import kotlin.coroutines.Continuation

/**
 * The latest message kept for a conversation (by its acknowledgement key or id), or null when
 * the conversation has none yet; the pre-chat form asks for a question only then.
 */
class LatestMessageTask(private val conversationId: String?, completion: Continuation<*>?) : suspend (CoroutineScope) -> Message? {
    override suspend fun invoke(scope: CoroutineScope): Message? {
        val chatId = LiveChatUtil.getChatWithAnyId(conversationId)?.chid ?: return null
        val messages = SingletonProvider.messagesRepositoryProvider() as MessagesRepository
        return messages.getMessages(chatId).first().lastOrNull()
    }
}

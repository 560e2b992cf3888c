package app.chat.ui

import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatFragment.initChat() {
    // A missing chatId is only logged; initialization still continues.
    this
        .runCatching {
            if (chatId == null) throw Exception("Chat id is empty")
        }.onFailure { e ->
            LiveChatUtil.log(e)
        }

    // Fetch on IO only when either value is missing, then take the conversation id from the
    // fetched chat.
    if (conversationId == null || chat == null) {
        chat = withContext(Dispatchers.IO) {
            ChatFetchCoroutine(this@initChat, null).invoke(this, null) as com.zoho.livechat.android.models.SalesIQChat?
        }
        chat?.let { conversationId = it.convID }
    }
    // The messages are stored under the chat's chid, which the server's chat id replaces once it starts.
    getChatViewModel().setAndRefreshCurrentConversationData(
        conversationId,
        chat?.chid ?: chatId ?: "temp_chid",
    )
    runChatFlow()
    releaseAudioPlayer()
}

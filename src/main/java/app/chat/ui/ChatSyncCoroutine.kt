package app.chat.ui

import config.ChatConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ChatWrapper

suspend fun ChatFragment.ChatSyncCoroutine() {
    val loadedChat = withContext(Dispatchers.IO) { LoadChatByConvId(chat?.convID) }
    // A null result leaves the stored conversation as it was; loading runs on IO.
    if (loadedChat != null) {
        ChatConfig.updateConversation(chat?.convID!!, ChatWrapper(loadedChat))
    }
}

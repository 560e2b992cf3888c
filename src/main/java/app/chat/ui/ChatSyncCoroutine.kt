/*
 * Runs LoadChatByConvId on the IO dispatcher; if it returns a chat, ChatConfig stores it wrapped,
 * keyed by the current chat's convID, and a null result changes nothing.
 */
package app.chat.ui

import app.chatflow.ChatConfig
import com.zoho.livechat.android.models.SalesIQChat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.chatflow.SearchTarget as ChatWrapper

suspend fun ChatFragment.ChatSyncCoroutine() {
    val loadedChat = withContext(Dispatchers.IO, LoadChatByConvId(this, null) as suspend CoroutineScope.() -> SalesIQChat?)
    if (loadedChat != null) {
        ChatConfig.updateConversation(chat?.convID!!, ChatWrapper(loadedChat))
    }
}

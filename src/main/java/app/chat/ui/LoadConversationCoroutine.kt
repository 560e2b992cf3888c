package app.chat.ui

import requests.ConversationRequest
import requests.RequestWrapper
import config.ChatConfig

internal suspend fun ChatFragment.loadConversation(miniInteraction: Int, messageId: String) {
    val conversationRequest = ConversationRequest(miniInteraction, messageId)
    val request = RequestWrapper(conversationRequest)
    // Throws NullPointerException if chat or its convID is null.
    ChatConfig.fetchConversation(chat?.convID!!, request)
}

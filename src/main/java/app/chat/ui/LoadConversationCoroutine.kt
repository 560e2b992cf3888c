/*
 * Asks ChatConfig for a conversation by the fragment's conversation id, wrapping the interaction
 * number and message id in a request object.
 */
package app.chat.ui

import app.chatflow.ChatConfig
import app.chatflow.LookupError as ConversationRequest
import app.chatflow.SearchTarget as RequestWrapper

internal suspend fun ChatFragment.loadConversation(miniInteraction: Int, messageId: String) {
    val conversationRequest = ConversationRequest(miniInteraction, messageId)
    val request = RequestWrapper(conversationRequest)
    // Throws NullPointerException when the fragment has no chat or the chat has no convID.
    ChatConfig.fetchConversation(chat?.convID!!, request)
}

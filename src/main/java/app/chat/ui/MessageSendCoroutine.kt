/*
 * Marks the message as Sending in the view model, then runs the chat flow.
 */
package app.chat.ui

import com.zoho.livechat.android.modules.messages.domain.entities.Message

suspend fun ChatFragment.MessageSendCoroutine(message: Message) {
    chatViewModel.updateMessageStatus(message.chatId, message.id, Message.Status.Sending)
    runChatFlow()
}

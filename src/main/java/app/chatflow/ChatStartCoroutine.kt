/*
 * Starts a chat by passing the receiving CoroutineScope, chat, optional question, form fields and
 * context to the view model's initiateChat.
 */
package app.chatflow

import android.content.Context
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.startChat(
    viewModel: PreChatFormViewModel,
    chat: SalesIQChat,
    question: Message?,
    providedFields: List<*>,
    context: Context,
) {
    viewModel.initiateChat(this, chat, question, providedFields, context)
}

/*
 * Asks the view model's messages use case for this chat and session and, only when the call
 * succeeds, collects the returned flow into a ChatFlowCollector bound to the given scope.
 */
package app.chat.actions

import app.chat.collectors.ChatFlowCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class FetchMessagesTask(
    private val scope: CoroutineScope,
    private val viewModel: com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel,
    private val chatId: String,
    private val sessionId: String,
) {
    suspend fun execute() {
        val messagesResponse = viewModel.getMessagesUseCase.invoke(chatId, sessionId)
        if (messagesResponse.isSuccess) {
            val responseData = messagesResponse.data as Flow<*>
            // collect suspends execute until the flow completes.
            responseData.collect(ChatFlowCollector(scope, viewModel, 1))
        }
    }
}

/*
 * A function object that builds one of eight helpers from the pre-chat view model, chosen by
 * providerId. Each invoke creates a new instance from the view model's current chatSourceHandler,
 * appSettings or chatSource value.
 */
package app.chatflow

import conversations.ConversationsSearcher
import conversations.MessageSender
import app.providers.ChatCounterProvider
import app.providers.ChatListDataProvider
import app.providers.ChatStateProvider
import app.services.ChatLookupService
import app.services.ConversationApi
import app.services.QuestionSender
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel

class PreChatViewModelProvider(val viewModel: PreChatFormViewModel, val providerId: Int) : () -> Any {
    override fun invoke(): Any {
        // Ids 0, 5 and 6 use chatSourceHandler, while 3 and 4 use chatSource. Ids 1 and 2, and any
        // id outside 0 to 6, use appSettings; for example, id 9 or -1 yields a QuestionSender.
        return when (providerId) {
            0 -> {
                ChatListDataProvider(viewModel.chatSourceHandler.value)
            }
            1 -> {
                ChatLookupService(viewModel.appSettings.value)
            }
            2 -> {
                ConversationApi(viewModel.appSettings.value)
            }
            3 -> {
                ConversationsSearcher(viewModel.chatSource.value)
            }
            4 -> {
                MessageSender(viewModel.chatSource.value)
            }
            5 -> {
                ChatStateProvider(viewModel.chatSourceHandler.value)
            }
            6 -> {
                ChatCounterProvider(viewModel.chatSourceHandler.value)
            }
            else -> {
                QuestionSender(viewModel.appSettings.value)
            }
        }
    }
}

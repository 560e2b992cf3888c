package app.chat.collectors

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects a chat's message lists into the view model. Kind 1: the list of the current chat goes
 * into messagesMutableStateFlow, and a reply or edit target that got deleted is dropped.
 */
class ChatFlowCollector(
    private val scope: CoroutineScope,
    private val viewModel: ChatViewModel,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val messages = (value as? List<Message>) ?: return
                viewModel.messagesMutableStateFlow.value = messages
                viewModel.onMessagesLoaded(messages)
            }
            else -> throw IllegalArgumentException("No collector of kind $kind")
        }
    }
}

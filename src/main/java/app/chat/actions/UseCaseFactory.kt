package app.chat.actions

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

/** Callbacks the chat view model hands to its use cases, picked by index. */
class UseCaseFactory(
    private val viewModel: ChatViewModel,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        when (index) {
            // The conversation's open request is under way: screens showing the chat reload it.
            6 -> viewModel.sendRefreshBroadCast(viewModel.chatId)
            else -> throw IllegalArgumentException("No use-case callback at $index")
        }
    }
}

/*
 * Collects the view model's chat-state flow with a collector wrapping the callback, suspending for
 * as long as that collection runs.
 */
package app.chatflow

import app.chat.callbacks.DispatchingCallback
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel

internal object PreChatFlowCollector {

    suspend fun run(
        viewModel: PreChatFormViewModel,
        callback: DispatchingCallback,
    ) {
        viewModel.chatState.flow.collect(ChatStateCollector(callback))
    }
}

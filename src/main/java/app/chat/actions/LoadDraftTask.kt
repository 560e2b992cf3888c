/*
 * Loads the saved draft into the conversation, or does nothing while chatId is null.
 */
package app.chat.actions

internal class LoadDraftTask(
    private val viewModel: com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel,
) {
    suspend fun execute() {
        viewModel.chatId?.let { viewModel.loadDraftIntoConversation(it) }
    }
}

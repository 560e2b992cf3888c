/*
 * Sends the given DebugInfo request to the view model's debug-info repository, suspending until
 * that call returns.
 */
package app.chat.actions

import app.models.DebugInfo

internal class LogDebugInfoTask(
    private val viewModel: com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel,
    private val request: DebugInfo,
) {
    suspend fun execute() {
        viewModel.logDebugInfo.repository.logDebugInfo(request)
    }
}

/*
 * Re-reads the stored sync-completion data for the view model's current chat. It copies only the
 * all-received-from-top flag into the sync-data state flow and keeps every other field.
 */
package app.chat.actions

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import utils.ListUtils

class RefreshTopSyncDataAction(
    private val viewModel: ChatViewModel,
) {
    suspend operator fun invoke() {
        // Nothing is read or written while the view model has no chat id.
        val chatId = viewModel.chatId ?: return
        val result = viewModel.getTopAndBottomSyncCompletionData.source.getMessageSyncData(chatId)
        val messageSyncData = result.getOrNull()
        viewModel.messagesSyncDataMutableStateFlow.value = viewModel.messagesSyncDataMutableStateFlow.value.copy(
            isAllMessagesReceivedFromTop = ListUtils.isTrue(messageSyncData?.isAllMessagesReceivedFromTop)
        )
    }
}

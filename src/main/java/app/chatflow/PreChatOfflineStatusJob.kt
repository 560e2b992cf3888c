/*
 * Resolves the channel for the chat type and offline status, with the last flag false, and emits
 * the result as an offline-status event.
 */
package app.chatflow

import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel

internal object PreChatOfflineStatusJob {

    suspend fun run(
        viewModel: PreChatFormViewModel,
        chatType: ChannelType,
        offlineStatus: AvailabilityStatus,
    ) {
        val offline = viewModel.resolveChannel(chatType, offlineStatus, false)
        viewModel.events.emit(OfflineStatusResult(offline))
    }
}

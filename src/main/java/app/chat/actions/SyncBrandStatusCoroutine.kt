/*
 * Resyncs the chat brand status and emits a BrandStatusSynced UI event, treating a successful sync
 * as an active brand.
 */
package app.chat.actions

import channels.ChannelType
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

class SyncBrandStatusCoroutine(
    private val viewModel: ChatViewModel,
    private val conversationId: String
) {
    suspend operator fun invoke() {
        val result = viewModel.syncBrandStatusUseCase(arrayOf(ChannelType.Chat))
        // A failed sync, whatever its cause, is reported as isBrandActive false.
        viewModel._uiEvents.emit(
            BrandStatusSynced(
                channelType = ChannelType.Chat,
                isBrandActive = result.isSuccess(),
                conversationId = conversationId
            )
        )
    }
}

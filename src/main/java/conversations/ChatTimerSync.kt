package conversations

import chat.provider.ConversationSync
import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import events.StartChatTimer

/**
 * Starts the list's countdown of each chat whose end timer runs: TIMER_START_TIME (ms) plus
 * TIMER_END_TIME (seconds) still in the future.
 */
object ChatTimerSync {
    suspend fun start(viewModel: ConversationsViewModel) {
        val now = System.currentTimeMillis()
        for (chat in ConversationSync.getChats(null)) {
            val start = chat.timerStartTime ?: continue
            val seconds = chat.timerEndTime ?: continue
            val left = ((start + seconds * 1000L - now) / 1000L).toInt()
            val chatId = chat.chid
            if (chatId != null && start > 0 && left > 0) {
                viewModel.events.emit(StartChatTimer(chatId, left))
            }
        }
    }
}

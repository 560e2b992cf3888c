/*
 * Refreshes chat rows for message progress reports. Each report's message id is looked up in the
 * adapter's messages, and when it is found the row is redrawn with a payload of
 * ChatItemType.Progress, the id and the progress value.
 */
package app.chat.ui

import chat.messages.info.ChatItemType
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress

class MessageProgressHandler(private val fragment: ChatFragment) :
    suspend (List<MessageProgress>) -> Unit {
    override suspend fun invoke(progressList: List<MessageProgress>) {
        for (progress in progressList) {
            val adapter = fragment.chatAdapter
            val position =
                adapter?.messages?.indexOfFirst { it?.id == progress.messageId } ?: -1
            if (position != -1) {
                fragment.chatAdapter?.notifyItemChanged(
                    position,
                    listOf(
                        ChatItemType.Progress,
                        progress.messageId,
                        progress.progress
                    )
                )
            }
        }
    }

}

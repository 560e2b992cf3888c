package app.chat.ui

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

internal suspend fun ChatFragment.showFeedbackDialogIfNeeded(message: Message) {
    // No rating means no dialog. An expired feedback window also shows none.
    if (message.attachment?.rating == null) return

    if (!chatViewModel.isFeedbackExpired()) {
        LiveChatUtil.showFeedbackDialog(
            view?.context,
            chat,
            message.attachment.rating.toInt()
        )
    }
}

/*
 * Shows the rating feedback dialog for a message that carries a rating, but only while the view
 * model reports feedback as not expired. FeedbackDialogCoroutine wraps the same check as a suspend
 * function of a CoroutineScope.
 */
package app.chat.ui

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

internal suspend fun ChatFragment.showFeedbackDialogIfNeeded(message: Message) {
    // Messages without an attachment, or whose attachment has no rating, return at once.
    if (message.attachment?.rating == null) return

    if (!chatViewModel.isFeedbackExpired()) {
        LiveChatUtil.showFeedbackDialog(
            view?.context,
            chat,
            message.attachment.rating.toInt()
        )
    }
}

/** The check in the form the feedback card's button launches it (ChatActionClickListener 0). */
class FeedbackDialogCoroutine(
    private val fragment: ChatFragment,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
    private val message: Message
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; the check runs in whichever coroutine calls invoke.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fragment.showFeedbackDialogIfNeeded(message)
}

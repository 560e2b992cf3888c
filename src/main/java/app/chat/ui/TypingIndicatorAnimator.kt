/*
 * Drives the typing indicator with hasPendingReply as a guard. The first call binds the bot or
 * attender name, shows and animates the layout, waits and hides it again; calls during that time
 * only rebind the name.
 */
package app.chat.ui

import android.view.View
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Shows the indicator for a few seconds; if it is already showing, only its content is refreshed.
suspend fun ChatFragment.TypingIndicatorAnimator(forceShow: Boolean, botName: String?) {
    if (!hasPendingReply) {
            // With no indicator running and forceShow false, the layout is simply hidden.
            if (!forceShow) {
                chatViewHolder.typingIndicatorLayout.visibility = View.GONE
                return
            }
            // botName takes priority over the chat's attender name; if both are null the previous
            // binding stays.
            val name = botName ?: chat?.attenderName
            if (name != null) {
                chatViewHolder.bindTypingIndicator(withContext(Dispatchers.IO, CreateTextMessage(name, null) as suspend CoroutineScope.() -> Message.KeyedText))
            }
            val view = chatViewHolder.typingIndicatorLayout
            hasPendingReply = true
            view.visibility = View.VISIBLE
            channelLazy.value?.let { view.startAnimation(it) }
            // The layout stays 4000 ms, then gets 300 ms for its exit animation, so it is gone
            // about 4.3 s after it appears.
            delay(4000)
            if (chatSubtitleState.value != null) {
                view.startAnimation(chatSubtitleState.value)
            }
            delay(300)
            view.visibility = View.GONE
            hasPendingReply = false
        } else {
            val name = botName ?: chat?.attenderName
            if (name != null) {
                chatViewHolder.bindTypingIndicator(withContext(Dispatchers.IO, CreateTextMessageFromString(name, null) as suspend CoroutineScope.() -> Message.KeyedText))
            }
        }
}

/*
 * Ends a chat's timer. When the fragment's chat still has a positive timer end time, it first
 * starts a ChatRequest with the visitor id, the typed text, LiveChatUtil.getSID() and the chat id.
 * It then ends the timer in the view model and reloads the chat on the IO dispatcher. Finally it
 * restarts the timer from the reloaded start and end times.
 */
package app.chat.ui

import app.network.ChatRequest
import utils.IntUtils
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun endChatTimerCoroutine(fragment: ChatFragment, it: SalesIQChat?) {
    if (IntUtils.intOrZero(fragment.chat?.timerEndTime) > 0) {
        val moveImg = fragment.chat?.visitorid
        val exitUiItem = fragment.chatViewHolder.msgEditText.text?.toString()
        val resolution = LiveChatUtil.getSID()
        val clickMenuItem = fragment.chat?.chid

        ChatRequest(
            moveImg,
            exitUiItem,
            resolution,
            clickMenuItem
        ).start()
    }
    // The chat argument must be non-null, or this throws.
    fragment.getChatViewModel().endChatTimer(it!!.chid)
    // The reload has to happen before startChatTimer, so that the restart reads fresh timer
    // values.
    fragment.chat = withContext(Dispatchers.IO, LoadChatById(it, null) as suspend CoroutineScope.() -> SalesIQChat?)
    fragment.startChatTimer(
        IntUtils.longOrZero(fragment.chat?.timerStartTime),
        IntUtils.intOrZero(fragment.chat?.timerEndTime)
    )
}

package chatstate

import android.content.Intent
import appstate.ApplicationManager
import capture.ScreenshotState
import chat.messages.info.MessageHelper
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Runs once the screenshot preview is sent and its overlay is gone: the capture is over, and a
 * visitor who took it outside the chat ([openChat]) is brought back to the chat it was taken for.
 */
class OverlayClosedTask(
    private val openChat: Boolean,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ScreenshotState.inProgress = false
        val chid = MessageHelper.chatId ?: return
        val chat = LiveChatUtil.getChatWithAnyId(chid)
        LiveChatUtil.triggerChatListener("CHATVIEW_OPEN", chat)
        if (openChat) {
            withContext(Dispatchers.Main) {
                val activity = ApplicationManager.currentActivity ?: return@withContext
                activity.startActivity(Intent(activity, ChatActivity::class.java).putExtra("chid", chid))
            }
        }
    }
}

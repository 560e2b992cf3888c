package app.triggers

import android.app.Activity
import android.content.Intent
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.salesiqembed.Tab
import completion.CompletionListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import results.Result
import waitingchats.WaitingChatStore
import kotlin.coroutines.Continuation

/**
 * Starts a triggered chat (TriggeredChatUtil.startTriggeredChat): a chat screen intent with a new
 * trigger key, or, unless a new chat is asked for, the key of the triggered chat already waiting.
 * The chat id goes to [chidListener]; the chat screen opens unless the trigger is silent or no
 * window is wanted; [completionListener] gets the chat id.
 */
class VisitorLinkSpan(
    val shouldOpenChatWindow: Boolean,
    val shouldStartNewChat: Boolean,
    val sdkKey: String?,
    val triggeredChatDetails: Tab?,
    val completionListener: CompletionListener?,
    val activity: Activity,
    val isWidgetInteraction: Boolean,
    val chidListener: ((String) -> Unit)?,
    val isSilentTrigger: Boolean,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val intent = Intent(activity, ChatActivity::class.java)
        val waitingKey = WaitingChatStore.triggerAcknowledgementKey
        if (!shouldStartNewChat && waitingKey != null) {
            intent.putExtra("acknowledgement_key", waitingKey)
            intent.putExtra("chid", waitingKey)
            intent.putExtra("is_triggered_chat", true)
            intent.putExtra("is_widget_interaction", isWidgetInteraction)
            intent.putExtra("initiate_trigger_api", false)
        } else {
            TriggeredChatUtil.attachTriggerExtras(intent, isWidgetInteraction, null)
        }
        if (sdkKey != null) {
            intent.putExtra("trigger_key", sdkKey)
        }
        val chid = intent.getStringExtra("chid")!!
        chidListener?.invoke(chid)
        if (shouldOpenChatWindow && !isSilentTrigger) {
            withContext(Dispatchers.Main) { activity.startActivity(intent) }
        }
        completionListener?.onComplete(Result(true, chid, null))
    }
}

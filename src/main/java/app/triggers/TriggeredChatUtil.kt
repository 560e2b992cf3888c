/*
 * Starts triggered chats and prepares the intent extras that open them. startTriggeredChat checks
 * its input, then hands the work to a coroutine on the application scope and returns before that
 * coroutine runs. attachTriggerExtras records waiting-chat details under a new random id and tells
 * the chat screen whether to call the trigger API. notifyRegistrationFailure uses the shared
 * registrationFailureNotified flag to send at most one failure event per three-second window.
 */
package app.triggers

import android.app.Activity
import android.content.Intent
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.modules.conversations.data.local.entities.Bot
import com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.android.tracking.UTSUtil
import com.zoho.salesiqembed.Tab
import completion.CompletionListener
import dispatchers.AppDispatchers
import extensions.isEmptyOrNull
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import preferencekeys.ConfigKeys
import app.preferences.PreferenceReader
import results.ErrorCode
import results.FailureResult
import store.PreferenceStore
import waitingchats.WaitingChatStore
import java.util.UUID

object TriggeredChatUtil {
    /** true일 때만 등록 실패 알림을 보낼 수 있다. 알림 후 3초 동안 false가 된다. */
    @JvmField
    var registrationFailureNotified: Boolean = true

    /**
     * A separate store instance from the one in PreferenceHelper, created on first access.
     */
    val preferenceStore: PreferenceStore by lazy { PreferenceStore() }

    val preferenceManager: PreferenceReader by lazy { PreferenceReader(preferenceStore) }

    @JvmStatic
    fun startTriggeredChat(
        activity: Activity,
        sdkKey: String?,
        isWidgetInteraction: Boolean,
        shouldStartNewChat: Boolean,
        shouldOpenChatWindow: Boolean,
        isSilentTrigger: Boolean,
        triggeredChatDetails: Tab?,
        chidListener: ((String) -> Unit)?,
        completionListener: CompletionListener?
    ) {

        // Fails only when both sources are missing: an empty or null key with non-null chat
        // details still proceeds.
        if (sdkKey.isEmptyOrNull() && triggeredChatDetails == null) {
            val salesIQError = ErrorCode.InvalidInput
            completionListener?.onComplete(FailureResult(salesIQError))
            return
        }
        // All arguments, plus a trailing null, are passed to VisitorLinkSpan, which serves as the
        // coroutine block.
        AppDispatchers.applicationScope.launch(block = VisitorLinkSpan(shouldOpenChatWindow, shouldStartNewChat, sdkKey, triggeredChatDetails, completionListener, activity, isWidgetInteraction, chidListener, isSilentTrigger, null))
    }

    @JvmStatic
    fun notifyRegistrationFailure(isFromTrigger: Boolean) {
        if(isFromTrigger) {
            val showCallbackKey = ConfigKeys.IsEncryptedSharedPreferenceFailureAcknowledged
            // The key must be present yet read as false: a stored false passes, while a stored
            // true or a missing key does not.
            if (PreferenceHelper.getBooleanPreference(showCallbackKey) && !PreferenceHelper.getBooleanPreferenceOrDefault(showCallbackKey, false) && registrationFailureNotified) {
                registrationFailureNotified = false
                LiveChatUtil.triggerSalesIQListener("REGISTRATION_FAILED", null, null)
                AppDispatchers.applicationScope.launch {
                    delay(3000L)
                    registrationFailureNotified = true
                }
            }
        }
        ZohoLiveChat.getApplicationManager()
    }

    /**
     * 같은 식별자를 확인 키와 채팅 ID로 쓰고, 트리거 요청 메타데이터를 인텐트에 붙인다.
     */
    @JvmStatic
    fun attachTriggerExtras(
        intent: Intent,
        isWidgetInteraction: Boolean,
        waitingChatDetails: WaitingChatDetails?,
    ) {
        val uniqueId: String = UUID.randomUUID().toString()
        val bot: Bot? = UTSUtil.getBot("widget_interaction", null)
        // Caller-supplied details take precedence; otherwise they are built from the
        // widget_interaction bot, with a null id and name when no bot is found, and uniqueId as
        // one of the fields.
        val details: WaitingChatDetails =
            waitingChatDetails ?: WaitingChatDetails(
                bot?.id,
                bot?.name,
                false,
                uniqueId,
                null,
            )
        WaitingChatStore.saveWaitingChatDetails(details, uniqueId)
        val shouldInitiateTriggerApiCall: Boolean
        // The API call is requested when tracking is off, or when a trigger was already requested
        // and the stored acknowledgement key is another id, which holds for any key other than
        // this fresh UUID. Otherwise, with tracking on and no trigger requested yet, no call is
        // flagged and this id becomes the acknowledgement key.
        if (
            !UTSUtil.isTrackingEnabled() ||
            (UTSUtil.hasTriggerBeenRequested() && WaitingChatStore.triggerAcknowledgementKey != uniqueId)
        ) {
            shouldInitiateTriggerApiCall = true
        } else {
            shouldInitiateTriggerApiCall = false
            WaitingChatStore.triggerAcknowledgementKey = uniqueId
        }
        intent.putExtra("acknowledgement_key", uniqueId)
        intent.putExtra("chid", uniqueId)
        intent.putExtra("is_triggered_chat", true)
        intent.putExtra("is_widget_interaction", isWidgetInteraction)
        intent.putExtra("initiate_trigger_api", shouldInitiateTriggerApiCall)
    }
}

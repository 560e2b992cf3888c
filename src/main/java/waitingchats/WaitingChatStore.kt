package waitingchats

import com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails
import java.util.concurrent.ConcurrentHashMap

/**
 * Triggered chats waiting for their trigger, by acknowledgement key, and the key of the one whose
 * trigger request is in flight.
 */
object WaitingChatStore {
    private val details = ConcurrentHashMap<String, WaitingChatDetails>()

    @JvmStatic
    @Volatile
    var triggerAcknowledgementKey: String? = null

    @JvmStatic
    fun saveWaitingChatDetails(waitingChatDetails: WaitingChatDetails, key: String?) {
        if (key != null) details[key] = waitingChatDetails
    }

    @JvmStatic
    fun get(key: String?): WaitingChatDetails? = key?.let { details[it] }
}

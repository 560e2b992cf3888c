package tracking

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import appstate.ApplicationManager
import app.chat.actions.SingletonProvider
import app.chatflow.ChannelType
import app.providers.ChatStateProvider
import chatsource.ChatSourceHandler
import com.simpfy.R
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import session.ChannelStore

/** The pre-chat form's view of the channel: its departments, and the visitor's consent to call recording. */
object Tracker {
    /** The chat and call departments of the channel last fetched (empty before any). */
    @JvmStatic
    fun getDepartments(): List<Channel.Department> = ChannelStore.getChannel()?.getChatAndCallDepartments().orEmpty()

    /** Reads the departments and their online state from the server again. */
    @JvmStatic
    suspend fun refresh() {
        ChatStateProvider(SingletonProvider.chatSourceHandlerProvider() as ChatSourceHandler).refresh(ChannelType.Chat)
    }

    /**
     * Asks whether the call may be recorded; the answer (true: agreed) goes to onAnswer once. A dialog
     * needs a screen: given the application's context, it shows over the SDK's current screen.
     */
    @JvmStatic
    fun showConsent(context: Context, onAnswer: (Any?) -> Any?) {
        val screen = if (context is Activity) context else ApplicationManager.currentActivity ?: context
        AlertDialog.Builder(screen)
            .setMessage(R.string.siq_call_recording_consent)
            .setPositiveButton(android.R.string.ok) { _, _ -> onAnswer(true) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onAnswer(false) }
            .setCancelable(false)
            .show()
    }
}

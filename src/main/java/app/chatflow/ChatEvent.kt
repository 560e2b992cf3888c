package app.chatflow

import androidx.annotation.StringRes
import com.zoho.livechat.android.models.SalesIQChat

/** What the pre-chat form's jobs tell the form (DispatchingCallback kind 10). */
abstract class ChatEvent

/** The form or the channel state was synced (isSuccess false: it could not be). */
data class FormSyncComplete(val isSuccess: Boolean) : ChatEvent()

/** A chat (or call) was opened from the form; null when it was not. */
data class ChatOpenComplete(val chat: SalesIQChat?) : ChatEvent()

/** A message was left while offline; chat is null when it could not be left. */
data class LeaveAsMissedComplete(val chat: SalesIQChat?) : ChatEvent()

/** A failure to show the visitor. */
data class ShowErrorMessage(@StringRes val messageRes: Int) : ChatEvent()

/** The chosen department can't take chats. */
object DepartmentUnavailable : ChatEvent()

/** The chosen department can't take chats; the channel was synced again, so the visitor may retry. */
object DepartmentUnavailableRetry : ChatEvent()

/** The leave-message job's result, as the form reads it. */
typealias ChatUpdate = LeaveAsMissedComplete

/** The availability check's result: whether the channel state was synced. */
typealias OfflineStatusResult = FormSyncComplete

/** The conversation's department is no longer there (6077). */
typealias ChatNotFound = DepartmentUnavailable

typealias ClearState = DepartmentUnavailable

/** The channel was re-resolved after a 6077 answer. */
typealias ChannelResolved = DepartmentUnavailableRetry

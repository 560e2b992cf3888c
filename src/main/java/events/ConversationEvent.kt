package events

import com.zoho.livechat.android.models.SalesIQChat

/** What the conversations view model tells the list screen (handled by DispatchingCallback kind 12). */
sealed class ConversationEvent

/** The list as it now stands in the conversations table. */
class ChatFragment(val conversations: List<SalesIQChat>) : ConversationEvent()

/** A chat whose end timer runs, with the seconds it has left. */
class StartChatTimer(val chatId: String, val seconds: Int) : ConversationEvent()

/** The list must be read again. */
object RefreshConversations : ConversationEvent()

package app.chat.ui

import channels.ChannelType
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceConfig
import chat.provider.ConversationSync
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import preferencekeys.ConfigKeys

/**
 * A chat the host app started (its question kept with it, not on the server yet) starts its
 * conversation: the brand's departments are read first, so that the question can go to one. A
 * question stored already (the screen opened again) goes on through ChatStartupHandler as it is.
 */
internal suspend fun ChatFragment.startPendingChat() {
    val pending = chat ?: return
    if (chatViewModel.getQuestion(pending.chid) != null) {
        coroutineScope { ChatStartupHandler(this@startPendingChat, pending, null, false).invoke(this) }
        return
    }
    chatViewModel.syncBrandStatusUseCase(arrayOf(ChannelType.Chat))
    pending.question?.let { sendQuestion(it); return }
    // A triggered chat has no question: it starts at once, in the department named for it.
    pending.deptid = pending.deptid ?: session.ChannelStore.getChannel()?.getChatAndCallDepartments()?.firstOrNull { it.name == pending.departmentName }?.id
    withContext(Dispatchers.IO) { ConversationSync.syncConversation(pending) }
    ChatFragment.startConversation(this, pending)
}

/**
 * The question of a chat that is not on the server yet starts it: the chat (with the department
 * it was given) and the question are stored, then ChatStartupHandler decides how it starts.
 */
internal suspend fun ChatFragment.startWithQuestion(chat: SalesIQChat, question: Message) = coroutineScope {
    withContext(Dispatchers.IO) { ConversationSync.syncConversation(chat) }
    chatViewModel.messagesRepository.addMessages(listOf(question), false)
    ChatStartupHandler(this@startWithQuestion, chat, question, false).invoke(this)
}

/**
 * The chat's department is offline and a waiting time is set: the visitor's question is left as a
 * message under the visitor's name and email, and the chat is missed.
 */
suspend fun ChatFragment.checkAndLeaveChat(chid: String?) {
    val chat = withContext(Dispatchers.IO) { LiveChatUtil.getChat(chid ?: chatId) } ?: return
    val question = chatViewModel.getQuestion(chat.chid)?.content ?: chat.question ?: return
    val preferences = DeviceConfig.getPreferences()
    chatViewModel.leaveAsMissed(
        chat.chid, chat.convID, preferences?.getString(ConfigKeys.VisitorName.key, null).orEmpty(),
        preferences?.getString("visitor_email", null).orEmpty(), question
    )
}

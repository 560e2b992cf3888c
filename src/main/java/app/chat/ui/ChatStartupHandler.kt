/*
 * Runs when a chat screen starts: it clears the input box, picks the message to act on, then
 * starts the conversation, shows or sends form messages, or leaves the chat. The message comes
 * from the constructor, else the chat's stored question, else its first message. With no
 * department id, the form configuration is synced and its callback chooses the next step. With a
 * department id, the conversation starts unless the last message failed. An offline department
 * with a positive waiting time adds the message and leaves the chat instead.
 */
package app.chat.ui

import channels.ChannelType
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import app.context.AppContext
import extensions.orFalse
import kotlinx.coroutines.CoroutineScope
import channels.ChannelUtil as ChannelSettings
import utils.DepartmentUtils

class ChatStartupHandler(
    private val fragment: ChatFragment,
    private val chat: SalesIQChat?,
    private val message: Message?,
    private val addMessage: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The input box is cleared even when chat is null and the method stops right after.
        fragment.chatViewHolder.msgEditText.setText("")
        if (chat == null) {
            return
        }
        val department = DepartmentUtils.getDepartment(chat.deptid)
        // This local copy shadows the constructor property so the fallbacks below can reassign it.
        var message = message
        if (message == null) {
            message = fragment.chatViewModel.getQuestion(chat.chid)
            if (message == null) message =
                fragment.chatViewModel.getFirstMessage(null, chat.chid)
        }

        // True when the department is unknown, its isOnline is true or null, or the waiting time
        // is zero or less; only an offline department with a positive waiting time goes to the
        // leave branch.
        if (department == null || department.isOnline != false || LiveChatUtil.getChatWaitingTime() <= 0) {
            if (message == null) {
                return
            }
            if (chat.deptid == null) {
                if (fragment.chatViewModel.currentFormMessage != null) {
                    if (addMessage) fragment.chatViewModel.addMessage(
                        message
                    )
                    fragment.addFormMessages(chat.isTriggeredChat)
                } else if (ChannelSettings.isEnabled(ChannelType.Chat)) {
                    // Runs once form configuration sync completes; currentFormMessage is read when
                    // the callback runs, and nothing happens if it is null by then.
                    val configsCompleteCallback = {
                        if (fragment.chatViewModel.currentFormMessage != null) {
                            val canSendQuestion = Form.Message.canSendQuestion(
                                fragment.chatViewModel.currentFormMessage,
                                fragment.chat?.convID
                            )
                            if (canSendQuestion) {
                                if (addMessage) fragment.chatViewModel.addMessageBlocking(
                                    message
                                )
                                ChatFragment.startConversation(fragment, chat)
                            } else {
                                val formType = AppContext.getChannel()?.formType
                                if (formType == Form.Type.Conversation) {
                                    fragment.sendFormQuestion(message)
                                } else {
                                    fragment.addFormMessages(
                                        chat.isTriggeredChat
                                    )
                                }
                            }
                        }
                    }

                    LiveChatUtil.syncFormConfiguration(
                        fragment.chat?.isTriggeredChat.orFalse(),
                        configsCompleteCallback
                    )
                }
            } else {
                val lastMessage = fragment.chatViewModel.getLastMessage(null, chat.chid)
                // A last message with Failure status stops startup, so no conversation is started
                // after a failed send.
                if (lastMessage != null && lastMessage.status === Message.Status.Failure) {
                    return
                }
                LiveChatUtil.setFormContextCompleted()
                ChatFragment.startConversation(fragment, chat)
            }
        } else {
            // The message is added only when addMessage is set, and this happens before the form
            // context is marked completed and the chat is checked for leaving.
            if (addMessage && message != null) fragment.chatViewModel.addMessage(message)
            LiveChatUtil.setFormContextCompleted()
            fragment.checkAndLeaveChat(chat.chid)
        }
    }
}

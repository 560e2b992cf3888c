/*
 * Decides which operations a message offers and passes them to showFastMenu. It reads currentChat
 * and message from the fragment, computes shared flags once, then walks MessageAction.entries, so
 * the menu follows the enum's declaration order. Reply and Edit need chat status 2, a unique id
 * and a human attender; Delete needs the same unless the message has Failure status. Copy and
 * Retry depend only on the message and the chat status.
 */
package app.messageactions

import actions.MessageAction
import android.view.View
import androidx.fragment.app.FragmentManager
import com.simpfy.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import utils.IntUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Must be called from a coroutine. The list is built on the caller's dispatcher, and only
 * showFastMenu is switched to Main.
 */
internal suspend fun MessageOptionsFragment.buildOperations(
    canReply:          Boolean,
    canEdit:           Boolean,
    canDelete:         Boolean,
    fragmentManager:   FragmentManager,
    anchorView:        View?
) {
    // Only built while the fragment is not added and a chat and message are set
    if (isAdded || currentChat == null || message == null) return

    val operations = ArrayList<MessageOperationData>()

    val humanChat = IntUtils.orFalse(currentChat?.let { !it.isBotAttender })
    val chatLastInitiatedTime = IntUtils.longOrZero(currentChat?.chatLastInitiatedTime)
    // The message must be newer than the chat's last initiation and sent under this visitor's
    // anonymous id. For example, with initiation at 1000, a message at 1500 from that id passes,
    // while one at 900 does not.
    val isChatStartedTimePass = chatLastInitiatedTime < IntUtils.longOrZero(message!!.serverTime) &&
        message!!.sender != null &&
        message!!.sender == LiveChatUtil.getAnnonID()

    val shouldShowOperations = currentChat?.status == 2 &&
        IntUtils.hasText(message!!.uniqueID) &&
        humanChat

    // A MessageAction constant without its own branch falls to the empty else and adds nothing.
    for (action: MessageAction in MessageAction.entries) {
        when (action) {
            MessageAction.Reply -> {
                // isDeleted != true treats a null flag as not deleted.
                if (!(shouldShowOperations && canReply && message!!.isDeleted != true)) continue
                operations.add(
                    MessageOperationData.replyOperation.value.copy(message = message)
                )
            }

            MessageAction.Edit -> {
                if (!(shouldShowOperations && canEdit && isChatStartedTimePass &&
                        message!!.messageType.isEditable() &&
                        message!!.isDeleted != true)) continue
                operations.add(
                    MessageOperationData.editOperation.value.copy(message = message)
                )
            }

            MessageAction.Copy -> {
                val content = message!!.content
                // Copy ignores the chat status and the attender; text content or a comment is
                // enough.
                val hasContent = IntUtils.hasText(content) || message!!.hasComment
                if (!hasContent) continue
                operations.add(
                    MessageOperationData.copyOperation.value.copy(message = message)
                )
            }

            MessageAction.Delete -> {
                val sourceMType = message!!.messageType
                // continue runs only when the conditions fail and the status is not Failure, so a
                // failed message always keeps Delete.
                if (!(shouldShowOperations && canDelete && isChatStartedTimePass &&
                        sourceMType.isDeletable() && message!!.isDeleted != true) &&
                    message!!.status != Message.Status.Failure) {
                    continue
                }
                val opData = MessageOperationData.deleteOperation.value
                val stringRes =
                    if (message?.isChainedMessage() == true) {
                        val sz = message?.extras?.chainedMessageIds?.size
                        val intSize = sz
                        if (IntUtils.intOrZero(intSize) > 1) R.string.mobilisten_message_delete_all
                        else                R.string.livechat_message_status_delete
                    } else R.string.livechat_message_status_delete
                operations.add(opData.copy(
                    messageOperationStringResourceId = stringRes,
                    message = message
                ))
            }

            MessageAction.Retry -> {
                // A null status, a status that is not failed, or chat status 3 or 4 each skip
                // Retry.
                val mStatus = message?.status ?: continue
                if (!Message.Status.isFailed(mStatus)) continue
                if (currentChat?.status == 4 || currentChat?.status == 3) continue
                operations.add(
                    MessageOperationData.retryOperation.value.copy(
                        messageOperationStringResourceId = if (message?.isChainedMessage() == true) {
                            val sz = message?.extras?.chainedMessageIds?.size
                            val intSize = sz
                            if (IntUtils.intOrZero(intSize) > 1) R.string.mobilisten_message_resend_all
                            else                R.string.livechat_message_status_resend
                        } else R.string.livechat_message_status_resend,
                        message = message
                    )
                )
            }

            else -> {}
        }
    }

    // Show the operations on the main thread
    withContext(Dispatchers.Main) {
        showFastMenu(operations, fragmentManager, anchorView)
    }
}

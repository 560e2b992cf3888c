/*
 * Builds the template MessageOperationData for each action. The companion's shared instances
 * differ only by factoryId, and invoke maps 0 to Copy, 1 to Delete, 2 to Edit, 3 to Reply and any
 * other id to Retry, each with its icon and title resource.
 */
package app.messageactions

import actions.MessageAction
import com.simpfy.R
import kotlin.jvm.internal.Lambda

class MessageOperationFactory(
    arity: Int,
    val factoryId: Int
) : Lambda<MessageOperationData>(arity), Function0<MessageOperationData> {
    companion object {
        val copyAction = MessageOperationFactory(0, 0)
        val deleteAction = MessageOperationFactory(0, 1)
        val editAction = MessageOperationFactory(0, 2)
        val replyAction = MessageOperationFactory(0, 3)
        val retryAction = MessageOperationFactory(0, 4)
    }

    /**
     * Each call returns a new object whose message is null, so callers attach a message later
     * through copy.
     */
    override fun invoke(): MessageOperationData {
        return when (factoryId) {
            0 -> MessageOperationData(
                MessageAction.Copy,
                R.drawable.ic_salesiq_copy,
                R.string.livechat_message_status_copy
            )
            1 -> MessageOperationData(
                MessageAction.Delete,
                R.drawable.ic_salesiq_delete,
                R.string.livechat_message_status_delete
            )
            2 -> MessageOperationData(
                MessageAction.Edit,
                R.drawable.ic_salesiq_edit,
                R.string.mobilisten_message_status_edit
            )
            3 -> MessageOperationData(
                MessageAction.Reply,
                R.drawable.ic_salesiq_reply,
                R.string.mobilisten_message_status_reply
            )
            else -> MessageOperationData(
                MessageAction.Retry,
                R.drawable.salesiq_ic_resend,
                R.string.livechat_message_status_resend
            )
        }
    }
}

/*
 * Describes one operation row by its action, icon and title resource, plus the message it acts on.
 * The companion lazily builds templates through MessageOperationFactory, and callers copy these
 * with a message rather than share them.
 */
package app.messageactions

import actions.MessageAction
import com.zoho.livechat.android.modules.messages.domain.entities.Message

data class MessageOperationData(
    val messageAction: MessageAction,
    val imageResourceId: Int,
    val messageOperationStringResourceId: Int,
    val message: Message? = null
) {
    companion object {
        val copyOperation = lazy(MessageOperationFactory.copyAction)
        val editOperation = lazy(MessageOperationFactory.editAction)
        val replyOperation = lazy(MessageOperationFactory.replyAction)
        val deleteOperation = lazy(MessageOperationFactory.deleteAction)
        val retryOperation = lazy(MessageOperationFactory.retryAction)
    }
}

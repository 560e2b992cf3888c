/*
 * Dispatches a message action chosen by the user to the matching chat operation: copying text,
 * binding the reply or edit view, asking to confirm a delete, retrying a send, or logging any
 * action it does not handle.
 */
package app.chat.ui

import actions.MessageAction
import app.messageactions.MessageOperationData
import com.simpfy.R
import com.zoho.livechat.android.utils.LiveChatUtil
import dialogs.GdprDialogBuilder
import extensions.isNotNullOrEmpty
import theme.ColorUtils

class MessageActionHandler(private val fragment: ChatFragment) :
    (MessageOperationData) -> Unit {
    override fun invoke(messageOperationData: MessageOperationData) {
        val messageAction = messageOperationData.messageAction
        val message = messageOperationData.message
        when (messageAction) {
            MessageAction.Copy -> {
                // Content is preferred over comment; if both are null, nothing is copied.
                val messageText = (message?.content ?: message?.comment) ?: return
                LiveChatUtil.copyText(messageText)
            }

            // Both actions pass the whole messageOperationData, action included, to the same
            // binding call.
            MessageAction.Edit, MessageAction.Reply -> {
                ChatFragment.bindReplyOrEditView(messageOperationData, fragment)
            }

            MessageAction.Delete -> {
                // Showing the dialog needs an activity, so a detached fragment skips the delete
                // prompt; the shown dialog is kept in activeDialog.
                if (fragment.activity != null) {
                    fragment.activeDialog = GdprDialogBuilder.showDialog(
                        fragment.requireActivity(),
                        title = fragment.getString(R.string.mobilisten_delete_message_alert_dialog_title),
                        message = fragment.getString(
                            when {
                                // A message with a uniqueID gets the normal delete text, and one
                                // without it gets the local-message text.
                                message?.uniqueID.isNotNullOrEmpty() -> R.string.mobilisten_delete_message_alert_dialog_message
                                else -> R.string.mobilisten_delete_local_message_alert_dialog_message
                            }
                        ),
                        positiveText = fragment.getString(R.string.mobilisten_delete_message_alert_dialog_positive_button),
                        positiveButtonClickListener = DeleteConfirmListener(
                            messageOperationData,
                            fragment
                        ),
                        positiveColor = ColorUtils.getAttributeColor(
                            fragment.activity,
                            R.attr.siq_chillie_red
                        ),
                        negativeText = fragment.getString(R.string.mobilisten_delete_message_alert_dialog_negative_button),
                        negativeClickListener = DismissClickListener(0)
                    )
                }
            }

            MessageAction.Retry -> {
                // Retry is ignored when the operation carries no message.
                if (message != null) fragment.retryMessage(message)
            }

            else -> {
                LiveChatUtil.log("Unhandled message action: $messageAction")
            }
        }
    }
}

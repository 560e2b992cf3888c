/*
 * Resets the view model's reply/edit action state when the message being replied to or edited
 * appears in the given list and is marked deleted.
 */
package app.chat.actions

import com.zoho.livechat.android.modules.messages.domain.entities.Message

internal class ResetReplyEditStateTask(
    private val messages: List<Message>,
    private val viewModel: com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel,
) {
    fun execute() {
        val currentEdit = viewModel.currentEditMessage.value?.uniqueID
        val currentReply = viewModel.replyMessageUId.value
        // find returns the first message matching either id, so when both targets are present only
        // the earlier one in the list is checked.
        val targetMessage = messages.find { it.uniqueID == currentReply || it.uniqueID == currentEdit }
        if (targetMessage?.isDeleted == true) {
            viewModel.resetMessageActionState()
        }
    }
}

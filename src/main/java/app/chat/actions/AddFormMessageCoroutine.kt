/*
 * Captures a chat, form message, notify flag and callback so that invoking it later passes them
 * unchanged to the view model's addFormMessage.
 */
package app.chat.actions

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

class AddFormMessageCoroutine(
    private val viewModel: ChatViewModel,
    private val chat: SalesIQChat,
    private val formMessage: Form.Message,
    private val notifyUser: Boolean,
    private val callback: () -> Unit
) {
    suspend operator fun invoke() {
        viewModel.addFormMessage(chat, formMessage, notifyUser, callback)
    }
}

/*
 * Asks the repository to mail the chat's transcript, shows a success or failure toast, and then
 * emits MailTranscriptComplete to the view model's UI events on every outcome.
 */
package app.chat.actions

import app.errors.ErrorKind
import app.errors.GenericError
import app.errors.MessagesSource
import app.errors.TranscriptAlreadySentError
import helpers.AppHelper
import com.simpfy.R

internal class MailTranscriptTask(
    private val viewModel: com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel,
    private val chatId: String,
) {
    suspend fun execute() {
        val response = viewModel.mailTranscriptUseCase.repository.mailTranscript(chatId)
        if (response.isSuccess) {
            AppHelper.showToast(R.string.livechat_messages_email_success)
        }
        if (!response.isSuccess) {
            // A null error maps to GenericError, which gives the failure toast.
            val errorCode = response.error?.let { ErrorKind.from(it, MessagesSource.Conversations) } ?: GenericError
            // A transcript that was already sent is reported as a success
            if (errorCode == TranscriptAlreadySentError) {
                AppHelper.showToast(R.string.livechat_messages_email_success)
            } else {
                AppHelper.showToast(R.string.livechat_messages_email_failure)
            }
        }
        // The event carries the raw isSuccess flag, so an already-sent transcript reports false
        // here even though the success toast was shown.
        viewModel._uiEvents.emit(MailTranscriptComplete(response.isSuccess, response.error))
    }
}

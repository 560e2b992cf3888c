/*
 * Shows a dialog when a conversation ends with an error code. Only the invalid conversation id
 * code produces a title and button and also sets the chat's status; any other code shows nothing.
 */
package app.chat.ui

import android.content.DialogInterface
import com.simpfy.R
import com.zoho.livechat.android.utils.LiveChatUtil
import dialogs.GdprDialogBuilder
import results.ErrorCode
import kotlinx.coroutines.CoroutineScope

class ConversationEndedHandler(
    private val errorCode: Int,
    private val fragment: ChatFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var title = ""
        var buttonText = ""
        if (errorCode == ErrorCode.INVALID_CONVERSATION_ID.code) {
            title = fragment.getString(R.string.mobilisten_conversation_deleted)
            buttonText = fragment.getString(R.string.mobilisten_common_okay)
            fragment.chat?.setStatus(4)
        }
        // Empty strings here mean the error code was not handled, so no dialog appears.
        if (title.isNotEmpty() && buttonText.isNotEmpty()) {
            if (fragment.view != null) LiveChatUtil.hideKeyboard(fragment.view)
            // The okay button does nothing itself; closing the dialog is handled by
            // DismissListener.
            val endListener = DialogInterface.OnClickListener { _, _ -> }
            GdprDialogBuilder.showDialog(
                fragment.context,
                message = title,
                positiveText = buttonText,
                positiveButtonClickListener = endListener,
                dismissListener = DismissListener(
                    fragment
                )
            )
        }
    }
}

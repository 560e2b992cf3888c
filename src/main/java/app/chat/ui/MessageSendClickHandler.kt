/*
 * Acts on a dialog button for an already trimmed message, with the action fixed by mode. The
 * handler can send the text masked or unmasked, submit the text or the pending content, accept
 * consent and then start or continue a conversation, or send a visitor text request. Modes 0 to 5
 * all go through fragment send methods.
 */
package app.chat.ui

import android.content.DialogInterface
import app.models.FeatureType
import app.network.VisitorTextRequest
import app.utils.FeatureUtils
import views.ViewUtils
import com.zoho.livechat.android.utils.LiveChatUtil

class MessageSendClickHandler(private val fragment: ChatFragment, private val messageTrimmed: String, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            // Modes 0 and 2 clear the input and send the masked form of the text.
            0, 2 -> {
                fragment.chatViewHolder.msgEditText.setText("")
                fragment.sendTextMessage(LiveChatUtil.getMaskedMessage(messageTrimmed), null)
            }
            // Modes 1 and 3 clear the input and send the text exactly as given.
            1, 3 -> {
                fragment.chatViewHolder.msgEditText.setText("")
                fragment.sendTextMessage(messageTrimmed, null)
            }
            // Modes 4 and 5 do the same work and differ only in whether the dialog is dismissed
            // before or after submitting. Pending content, when present, takes priority over the
            // typed text.
            4 -> {
                fragment.arguments?.remove("is_from_start_chat")
                if (fragment.pendingContent == null) {
                    fragment.submitMessage(fragment.chatViewHolder.msgEditText, messageTrimmed)
                } else {
                    fragment.sendPendingContent(false)
                }
                dialog.dismiss()
            }
            5 -> {
                fragment.arguments?.remove("is_from_start_chat")
                dialog.dismiss()
                if (fragment.pendingContent == null) {
                    fragment.submitMessage(fragment.chatViewHolder.msgEditText, messageTrimmed)
                } else {
                    fragment.sendPendingContent(false)
                }
            }
            6 -> {
                ViewUtils.hide(fragment.pendingContent)
                fragment.acceptGdprConsent()
                val isChatEnabled = FeatureUtils.isEnabled(FeatureType.Chat)
                // Starts a new conversation only when the chat feature is enabled and the
                // department's form messages are not all received. Otherwise it falls through and
                // continues the existing conversation.
                if (isChatEnabled && !fragment.getChatViewModel().isAllFormMessagesReceived(fragment.chat?.deptid)) {
                    fragment.startConversation(messageTrimmed)
                    return
                }
                fragment.continueConversation(messageTrimmed)
            }
            // Sends the request without clearing the input or dismissing the dialog.
            7 -> VisitorTextRequest(fragment.chat?.visitorid, messageTrimmed, false).start()
            else -> {
                ViewUtils.hide(fragment.pendingContent)
                fragment.acceptGdprConsent()
                fragment.startConversation(messageTrimmed)
            }
        }
    }
}

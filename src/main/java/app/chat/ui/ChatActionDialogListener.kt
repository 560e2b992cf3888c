/*
 * Reacts to any button of its dialog, since which is ignored: it hides the fragment's banner,
 * accepts GDPR consent, then hides the form view for the given chat, message and widget flag.
 */
package app.chat.ui

import android.content.DialogInterface
import app.task2.SdkUtils
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class ChatActionDialogListener(
    private val chatFragment: ChatFragment,
    private val chat: SalesIQChat,
    private val message: Message,
    private val isWidget: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        SdkUtils.hideView(chatFragment.bannerView)
        chatFragment.acceptGdprConsent()
        chatFragment.hideFormView(chat, message, isWidget)
    }
}

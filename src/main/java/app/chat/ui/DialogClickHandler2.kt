/*
 * Handles a dialog button press in one of two ways, chosen by which public constructor built the
 * handler. One way accepts consent and then triggers the proactive question. The other resets the
 * chat's status and question and then syncs the conversation.
 */
package app.chat.ui

import android.content.DialogInterface
import chat.provider.ConversationSync
import com.zoho.livechat.android.models.SalesIQChat

class DialogClickHandler2 private constructor(private val mode: Int, private val fragment: ChatFragment, private val chat: SalesIQChat?) : DialogInterface.OnClickListener {
    /**
     * The argument order (fragment, chat) selects mode 0, the consent path.
     */
    constructor(fragment: ChatFragment, chat: SalesIQChat?) : this(0, fragment, chat)

    /**
     * The reversed order (chat, fragment) selects mode 1, the reset path.
     */
    constructor(chat: SalesIQChat?, fragment: ChatFragment) : this(1, fragment, chat)

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                fragment.acceptGdprConsent()
                ChatFragment.triggerProactiveQuestion(chat)
            }
            else -> {
                chat?.setStatus(7)
                chat?.setQuestion("")
                // Syncs the fragment's own chat, not the chat object passed in.
                ConversationSync.syncConversation(fragment.chat)
                dialog.dismiss()
            }
        }
    }
}

/*
 * On dialog cancel, puts the saved text back into the message field with the cursor at its end,
 * only while the fragment's bannerView is null.
 */
package app.chat.ui

import android.content.DialogInterface

class DraftRestoreCancelListener(
    private val chatFragment: ChatFragment, private val text: String
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        if (chatFragment.bannerView == null) {
            chatFragment.setTextAndSelectEnd(
                chatFragment.chatViewHolder.msgEditText,
                text
            )
        }
    }
}

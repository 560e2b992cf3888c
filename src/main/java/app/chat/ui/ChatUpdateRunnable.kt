/*
 * Applies one of two deferred view updates to ChatFragment, picked by kind. Kind 0 scrolls to the
 * bottom only when flag is set. Any other kind anchors the attachment helper to the chat container
 * if flag is set, the chat's status is 2 and no bot attends; in every other case it clears the
 * anchor.
 */
package app.chat.ui

class ChatUpdateRunnable(
    private val flag: Boolean,
    private val fragment: ChatFragment,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                if (flag) {
                    fragment.scrollToBottom(false)
                }
            }

            else -> {
                if (flag) {
                    val chat = fragment.chat
                    if (chat != null && chat.status == 2) {
                        val currentChat = fragment.chat
                        if (currentChat == null || !currentChat.isBotAttender) {
                            val helper = fragment.getAttachmentHelper()
                            helper.setAnchorView(fragment.chatViewHolder.containerView)
                            return
                        }
                    }
                }
                fragment.getAttachmentHelper().setAnchorView(null)
            }
        }
    }
}

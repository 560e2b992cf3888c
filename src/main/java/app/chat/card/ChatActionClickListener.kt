/*
 * Routes several message-card actions, chosen by actionId, to the chat fragment held in the
 * holder's chatViewCallback. Each branch returns without effect when the callback, and where
 * needed the holder's message, is null. Id 0 opens feedback, 1 retries an offline send, 2 sends a
 * skip response, 3 jumps to a replied message and remembers where the reply was, 4 reinstalls the
 * insets listener, and any other id opens the message options.
 */
package app.chat.card

import android.view.View
import app.chat.ui.ChatFragment
import app.chat.ui.FeedbackDialogCoroutine
import app.chat.ui.ReplyEntry
import chat.provider.ConversationSync
import com.simpfy.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import extensions.toIntOrZero
import helpers.AppHelper
import kotlinx.coroutines.launch
import network.NetworkUtils
import core.TimeUtils
import androidx.lifecycle.lifecycleScope

class ChatActionClickListener(val message1: BaseMessageHolder, val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val message = message1
        when (actionId) {
            0 -> {
                val action = message.message ?: return
                val callback = message.chatViewCallback ?: return
                val chatView = callback as ChatFragment
                // Launching in the fragment's lifecycleScope ties the feedback coroutine to that
                // lifecycle, so it is cancelled when the lifecycle is destroyed.
                chatView.lifecycleScope.launch(block = FeedbackDialogCoroutine(chatView, null, action))
            }

            1 -> {
                // Only acts while a retry is pending, so repeated taps after a successful retry do
                // nothing.
                if (message.isOfflineRetryPending) {
                    val callback = message.chatViewCallback ?: return
                    val state = callback as ChatFragment
                    val proceedRetry = NetworkUtils.isNetworkAvailable()
                    if (!proceedRetry) {
                        AppHelper.showToast(R.string.livechat_common_nointernet)
                    } else {
                        val inputEdit = state.chatViewHolder.msgEditText
                        if (inputEdit != null) {
                            LiveChatUtil.hideKeyboard(inputEdit)
                        }
                        // The draft is cleared and the last-message time is bumped before
                        // syncConversation, so the synced conversation carries both changes.
                        var chatObj = state.chat
                        if (chatObj != null) {
                            chatObj.setDraft("")
                        }

                        chatObj = state.chat
                        if (chatObj != null) {
                            chatObj.setLastmsgtime(TimeUtils.currentTime())
                        }

                        ConversationSync.syncConversation(state.chat)

                        state.chatViewHolder.msgEditText.setText("")

                        // The retry goes out as a skip message whose text is "-".
                        state.sendContextMessageForChat("-", Message.Type.Skip)
                    }
                    // The flag stays set only when the network was unavailable, so a later tap can
                    // try again.
                    message.isOfflineRetryPending = !proceedRetry
                }
            }

            2 -> {
                val callback = message.chatViewCallback ?: return
                val state = callback as ChatFragment
                // Sends a skip response with "-" as both the text and the third argument.
                state.sendRespondedMessage("-", Message.Type.Skip, "-", null)
            }

            3 -> {
                val item = message.message ?: return
                val callback = message.chatViewCallback ?: return
                val state = callback as ChatFragment
                val rplyId = item.replyMessage?.uniqueID
                if (rplyId == null) {
                    LiveChatUtil.log("Replied message UID must be non-null")
                    return
                }

                val root = state.chatViewHolder.rootView
                val rootViewHeight = root.height
                // This is the bottom edge of the padded content area; bottomOffset is how far the
                // tapped item's bottom sits above it.
                val rootViewInvisibleHeight = rootViewHeight - root.getPaddingBottom()
                val msgIdx = state.chatViewModel.getMessagePositionUID(item.uniqueID)
                val msgView =
                    if (state.layoutManager != null) state.layoutManager!!.findViewByPosition(msgIdx) else null
                val msgHeight = msgView?.height.toIntOrZero()
                val bottomMsgView = msgView?.bottom.toIntOrZero()
                var bottomOffset = rootViewInvisibleHeight - bottomMsgView
                LiveChatUtil.log(
                    "Replied message click: RecyclerView bottom: " + rootViewInvisibleHeight + ", Item bottom: " +
                            bottomMsgView + ", RecyclerView height: " + rootViewHeight + ", Item height: " + msgHeight + " " + bottomOffset
                )
                // A negative offset on an item taller than the list means its bottom is below the
                // fold, so the offset is taken from the top instead. Example: height 1000, bottom
                // padding 100, item bottom 950, height 1200 gives bottomOffset -50. With top
                // padding 50 and item top -200, topOffset is -250 and bottomOffset becomes 250.
                if (bottomOffset < 0 && msgHeight > rootViewHeight) {
                    val topInvisibleRoot = root.getPaddingTop()
                    val topMsg = msgView?.top.toIntOrZero()
                    val topOffset = topMsg - topInvisibleRoot
                    LiveChatUtil.log("Replied message click: RecyclerView top: " + topInvisibleRoot + ", Item top: " + topMsg)
                    bottomOffset = -topOffset
                    LiveChatUtil.log("Replied message click: Adjusted offset from top: " + bottomOffset + ", offsetFromTop: " + topOffset)
                }

                // Keeps at most the last three reply jumps
                val replyStack = state.draftState.value.messages
                val entry = ReplyEntry(item, bottomOffset)
                // The oldest entry is removed before adding, so the list never grows past three.
                if (replyStack.size >= 3) {
                    replyStack.removeAt(0)
                }
                replyStack.add(entry)

                // Scrolls to the original message that this item replied to, after its entry has
                // been stored.
                state.scrollToMessage(item.replyMessage, null)
            }

            4 -> {
                val callback = message.chatViewCallback ?: return
                (callback as ChatFragment).setupInsetsListener()
            }

            else -> {
                val item = message.message
                val pos = message.getBindingAdapterPosition()
                val callback = message.chatViewCallback
                if (callback != null) {
                    (callback as ChatFragment).showMessageOptions(item!!)
                }
            }
        }
    }
}

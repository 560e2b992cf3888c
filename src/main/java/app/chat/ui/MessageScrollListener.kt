/*
 * Reacts to every scroll of the chat list. At first visible position 0 it clears the draft state's
 * message list and applies a pending scroll-to-bottom, and it hides the jump indicator once its
 * target is on screen. It then refreshes the FAB and consent state. Once the view model reports
 * messages received after the first API call, it may ask the view model for older transcript
 * messages, setting fragment.isBusy after each request.
 */
package app.chat.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.messages.MessagesTranscriptDirection
import utils.IntUtils
import app.task2.SdkUtils
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData

internal class MessageScrollListener(
    private val fragment: ChatFragment,
) : RecyclerView.OnScrollListener() {
    private var itemCount = 0
    internal var lastPosition = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (fragment.getFirstVisiblePosition() == 0) {
            (fragment.draftState.value as LazyMessageList).getMessages().clear()
            // Cleared after use so a pending scroll to the bottom runs once, not on every later
            // scroll that reaches position 0.
            if (fragment.shouldScrollToBottom) {
                fragment.scrollToBottom(false)
                fragment.shouldScrollToBottom = false
            }
        }
        // The layout manager returns -1 when no item qualifies. In that case the last visible item
        // is used, and 0 if that is also missing.
        fragment.getScrollPosition()?.let { position ->
            val firstCompletelyVisibleMessage =
                fragment.getLayoutManager()?.findFirstCompletelyVisibleItemPosition()?.takeIf { pos -> pos != -1 }
                    ?: IntUtils.orZero(
                        fragment
                            .getLayoutManager()
                            ?.findLastVisibleItemPosition()
                            ?.takeIf { pos -> pos != -1 },
                    )
            // Example: target 12 with items 5 to 15 visible hides the indicator; the second test
            // also catches a target equal to the fallback position.
            val firstVisibleMessage = IntUtils.orZero(fragment.getLayoutManager()?.findFirstVisibleItemPosition())
            // Hide the indicator once the target position has scrolled into view
            if (position in firstVisibleMessage..IntUtils.orZero(fragment.getLayoutManager()?.findLastVisibleItemPosition()) ||
                position == firstCompletelyVisibleMessage
            ) {
                SdkUtils
                    .hideView(
                        fragment.getLazyChatFactory().value as ConstraintLayout,
                    )
                // Clearing the target stops this check on later scrolls.
                fragment.setScrollPosition(null)
            }
        }
        fragment.updateFabVisibility()
        if (fragment.getChatViewModel().isMessagesReceivedAfterFirstApi()) {
            this.itemCount = IntUtils.orZero(fragment.getLayoutManager()?.itemCount)
            fragment.getLayoutManager()?.childCount
            this.lastPosition = IntUtils.orZero(fragment.getLayoutManager()?.findLastVisibleItemPosition())
            // Sorted by ascending serverTime, so lastMessage is the message with the smallest
            // serverTime; its time is passed as the sync cursor.
            val messages =
                fragment
                    .getChatViewModel()
                    .messagesStateFlow
                    .value as List<Message>?
            val lastMessage =
                messages
                    ?.sortedWith(compareBy<Message> { it.serverTime })
                    ?.firstOrNull()

            // Load older messages when the list is scrolled near its top end
            run {
                // Each return@run null cancels the sync, and returning the listener lets the let
                // block run. Nothing is requested once all messages from the top are flagged as
                // received.
                if ((
                        fragment
                            .getChatViewModel()
                            .messagesSyncDataStateFlow
                            .value as MessageSyncData
                    ).isAllMessagesReceivedFromTop
                ) {
                    return@run null
                }
                // A chat without a visitorid is synced only when its status is 7; the same status
                // also sets checkFromDB below.
                if (fragment.chat?.visitorid == null && fragment.chat?.status != 7) return@run null

                // Example: with 40 items, a sync is considered only when the last visible position
                // is 39 or 30.
                if (lastPosition != itemCount - 1 && lastPosition != itemCount - 10) return@run null

                if (lastMessage != null) {
                    val sequenceId: Long = lastMessage.sequenceId ?: -1L

                    // A missing sequenceId (-1) or one above 1 requests the sync even while
                    // isBusy, with shouldSyncWithServer then false. Only 0, 1 or an empty list
                    // reach the busy check.
                    if (sequenceId == -1L || sequenceId > 1L) return@run this@MessageScrollListener
                }

                if (fragment.isBusy) return@run null
                this@MessageScrollListener
            }?.let {
                // link asserts that the chat and its chid are non-null, so the call throws without
                // them.
                fragment.getChatViewModel().syncMessagesTranscript(
                    chatId = fragment.chat?.convID,
                    chidEncoded = fragment.chat?.visitorid,
                    link = fragment.chat?.chid!!,
                    rchid = fragment.chat?.rchatid,
                    lastMessageTime = lastMessage?.serverTime,
                    checkFromDB = fragment.chat != null && fragment.chat?.status == 7,
                    shouldSyncWithServer = !fragment.isBusy,
                    syncDirection = MessagesTranscriptDirection.Top,
                )
                // Set after the call, so shouldSyncWithServer above saw the previous state.
                fragment.isBusy = true
            }
        }
        fragment.setConsentShown(if (fragment.getFirstVisiblePosition() == 0) true else false)
    }
}

/*
 * Fetches the chat on the IO dispatcher, marks it open on the device, then restores screen state
 * in a fixed order, with prepareChatScreen and prepareMessageList first and onChatScreenReady
 * last.
 */
package app.chat.ui

import device.DeviceInfo
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the current chat and restores its timers, queue position and draft on screen. */
suspend fun ChatFragment.startChat() {
    prepareChatScreen()
    prepareMessageList()
    withContext(Dispatchers.IO) { fetchChat() }
    // Chats with status 4 are not marked open; with no loaded chat the id falls back to chatId,
    // then to the placeholder.
    if (chat?.status != 4) {
        val currentChat = chat
        val chid = if (currentChat != null) currentChat.chid else (chatId ?: "temp_chid")
        DeviceInfo.setChatOpen(chid, true)
    }
    // With no loaded chat this returns after the open flag, so onChatLoaded, the timers, the draft
    // and onChatScreenReady are all skipped.
    val loadedChat = chat ?: return
    onChatLoaded()
    withContext(Dispatchers.IO) { prepareChat(loadedChat) }
    if (loadedChat.status == 2) {
        startChatTimer(loadedChat.timerStartTime, loadedChat.timerEndTime)
    }
    if (loadedChat.status == 1 || loadedChat.status == 5 || loadedChat.status == 2) {
        if (loadedChat.canShowQueue()) {
            val queueStartTime = loadedChat.queueStartTime
            // The value passed on is queueEndTime times queuePosition run through getInteger, e.g.
            // 30 and 3 give 90.
            val position = LiveChatUtil.getInteger(loadedChat.queueEndTime * loadedChat.queuePosition)
            startQueueTimer(queueStartTime, position.toInt())
        } else if (
            loadedChat.status != 2 &&
            loadedChat.waitingTimerStartTime > 0L &&
            LiveChatUtil.getChatWaitingTime() > 0L
        ) {
            // Reached only for statuses 1 and 5 without a shown queue, and only when both times
            // are positive.
            startWaitingTimer(loadedChat.waitingTimerStartTime, LiveChatUtil.getChatWaitingTime())
        }
    }
    if (loadedChat.draft != null && loadedChat.draft.isNotEmpty()) {
        // Only restore the draft when no reply or edit is in progress
        if (chatViewModel.replyMessageUId.value.isNullOrEmpty()) {
            if (chatViewModel.currentEditMessage.value?.uniqueID.isNullOrEmpty()) {
                restoreDraft(chatViewHolder.msgEditText, loadedChat.draft)
            }
        }
    }
    onChatScreenReady()
}

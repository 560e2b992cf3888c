/*
 * Turns live-chat broadcast intents into updates on one ChatFragment. handle() reads the intent's
 * message extra, runs the first matching case, and returns. Each case either calls a fragment
 * method directly or calls a private helper that reads more extras from the same intent. Where a
 * helper reloads the SalesIQChat through LiveChatUtil, it writes the result into the fragment's
 * chat and chatId before refreshing views, timers, dialogs or transcript sync, so later steps read
 * what earlier steps stored. handle() and three helpers are suspend functions and must be called
 * from a coroutine.
 */
package app.chat.ui

import android.content.DialogInterface
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.simpfy.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails
import com.zoho.livechat.android.utils.LiveChatUtil
import acknowledgement.AcknowledgementKeyResolver
import dialogs.GdprDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.NetworkUtils
import waitingchats.WaitingChatStore
import text.TextCodec
import usecases.SyncParams
import theme.ColorUtils
import utils.IntUtils

/**
 * Processes incoming broadcast intents for a specific [ChatFragment] screen.
 */
class ChatIntentHandler(
    private val intent: Intent,
    private val chatFragment: ChatFragment
) {
    /**
     * Dispatches on the intent's `message` extra.
     */
    suspend fun handle() {
        // message may be null. The nullable String.equals extension used below returns false for a
        // null receiver, so a null message matches no case and falls through to the end.
        val message = intent.getStringExtra("message")

        // --- refreshchat ---
        if (message != null && message.equals("refreshchat", ignoreCase = true)) {
            // Refresh the chat state from the intent extras.
            refreshChat()
            // Returning here means no other case runs for this broadcast, so the order of the
            // checks decides which handler wins.
            return
        }

        // --- refreshchatlist ---
        if (message != null && message.equals("refreshchatlist", ignoreCase = true)) {
            // The queue banner and composer are recomputed from whatever chat the fragment
            // currently holds; nothing is reloaded.
            chatFragment.updateQueueBanner()
            chatFragment.updateComposerState()
            return
        }

        // --- appstatus ---
        if (message.equals("appstatus", ignoreCase = true)) {
            chatFragment.updateOfflineMessageView()
            return
        }

        // --- triggered_chat ---
        if (message == "triggered_chat") {
            // This case is compared with ==, so it is case-sensitive, unlike the other cases; a
            // differently cased value matches nothing and reaches the end.
            handleTriggeredChat()
            return
        }

        // --- validate_conversation_for_deletion ---
        if (message.equals("validate_conversation_for_deletion", ignoreCase = true)) {
            // validate_conversation_for_deletion only launches a coroutine, so handle() returns
            // before the validation finishes.
            validate_conversation_for_deletion()
            return
        }

        // --- show_keyboard_in_chat_window ---
        if (message.equals("show_keyboard_in_chat_window", ignoreCase = true)) {
            chatFragment.scrollToBottomDelayed()
            return
        }

        // --- wms_status_change ---
        if (message != null && message.equals("wms_status_change", ignoreCase = true)) {
            chatFragment.chatViewHolder.refresh()
            return
        }

        // Every case above runs for any chat status, and every case below is skipped while the
        // open chat's status is 4. A null chat gives a null status, so the cases below still run
        // then.
        if (chatFragment.chat?.status == 4) {
            return
        }

        // --- closeui ---
        if (message.equals("closeui", ignoreCase = true)) {
            // finish() is wrapped so that any Throwable is logged instead of propagating out of
            // handle().
            try {
                val activity = chatFragment.activity
                activity?.finish()
            } catch (e: Throwable) {
                LiveChatUtil.log(e)
            }
            return
        }

        // --- setTitle ---
        if (message.equals("setTitle", ignoreCase = true)) {
            chatFragment.updateStatusText()
            return
        }

        // --- chattimerstart ---
        if (message.equals("chattimerstart", ignoreCase = true)) {
            handleChatTimerStart()
            return
        }

        // --- endchattimer ---
        if (message.equals("endchattimer", ignoreCase = true)) {
            handleEndChatTimer()
            return
        }

        // --- ontyping ---
        if (message.equals("ontyping", ignoreCase = true)) {
            // Typing updates are subject to the status-4 guard above, so the subtitle is left
            // unchanged for such a chat.
            handleTyping()
            return
        }

        // --- wmsconnect ---
        if (message.equals("wmsconnect", ignoreCase = true)) {
            handleWmsConnect()
            return
        }

        // --- networkstatus ---
        if (message.equals("networkstatus", ignoreCase = true)) {
            handleNetworkStatus()
            return
        }

        // --- fall-through: message did not match any known case. ---
    }

    /**
     * Refresh the chat state based on intent extras, then apply the intent's flags
     * to the current chat.
     */
    private suspend fun refreshChat() {
        // Both ids are optional extras; one of them is enough to continue.
        val chid = intent.getStringExtra("chid")
        val conversation_id = intent.getStringExtra("conversation_id")

        // --- capture chat status to detect changes after fetches ---
        val status = chatFragment.chat?.status

        // With neither id there is nothing to match against the open chat, so the refresh is
        // skipped entirely.
        if (chid == null && conversation_id == null) {
            return
        }

        // --- fetch chat by chid ---
        // Fetched when the chid is the open chat, or when no chid is known yet for a
        // temporary or triggered chat outside a form context.
        val shouldFetchByChid = (chatFragment.chatId != null && chatFragment.chatId == chid)
            || (chatFragment.chatId == null
                && (chatFragment.chat?.chid?.equals("temp_chid", ignoreCase = true) == true
                    || chatFragment.chat?.isTriggeredChat == true)
                && !LiveChatUtil.isFormContextStarted())
        // Example: chatId is null, the chat's chid is "TEMP_CHID", and no form context has
        // started, so the chat is fetched by the intent's chid. The sentmail extra always skips
        // this reload; handleChatUpdate then shows only a toast for it.
        if (shouldFetchByChid && !intent.hasExtra("sentmail")) {
            val chat = withContext(Dispatchers.IO) { LiveChatUtil.getChat(chid) }
            // The existing chat is replaced only when the lookup finds one; a null result keeps
            // it.
            if (chat != null) {
                chatFragment.chat = chat
            }
            LiveChatUtil.setCurrentChatID(chid)
            // chatId follows the fetched chat's chid, so later broadcasts carrying that chid match
            // the open chat.
            updateChatId()
        } else {
            // With no reload, only the options menu is rebuilt so it reflects the current chat.
            chatFragment.activity?.invalidateOptionsMenu()
        }

        // --- fetch chat by conversation_id ---
        if (!conversation_id.isNullOrEmpty()
            && (chatFragment.conversationId == conversation_id
                || chatFragment.chat?.convID.equals(conversation_id, ignoreCase = true))) {
            // This reload happens only when the intent's conversation id names the open
            // conversation, either matching the fragment's conversationId exactly or the chat's
            // convID ignoring case.
            val chat = withContext(Dispatchers.IO) { LiveChatUtil.getChatFromConvID(conversation_id) }
            if (chat != null) {
                chatFragment.chat = chat
            }
            updateChatId()
        } else {
            chatFragment.activity?.invalidateOptionsMenu()
        }

        // --- match chat to chid ---
        if (chatFragment.chat != null && chid.equals(chatFragment.chat?.chid, ignoreCase = true)) {
            // The earlier reloads may have replaced chat, so this reads it again whenever its chid
            // equals the intent's chid ignoring case, then refreshes the status text.
            val chat = withContext(Dispatchers.IO) { LiveChatUtil.getChat(chid) }
            if (chat != null) {
                chatFragment.chat = chat
            }
            chatFragment.updateStatusText()
        }

        // --- refresh conversation data ---
        if (chatFragment.chat != null) {
            // The view model is pointed at the ids of the chat resolved above, so its conversation
            // data follows any reload.
            chatFragment.getChatViewModel().setAndRefreshCurrentConversationData(
                chatFragment.chat!!.convID,
                chatFragment.chat!!.chid
            )
            chatFragment.chatAdapter?.chat = chatFragment.chat
            // status was captured before any reload. A full adapter redraw happens only when the
            // status changed; the same status leaves the rows as they are.
            if (status != chatFragment.chat?.status) {
                chatFragment.chatAdapter?.notifyDataSetChanged()
            }
        }

        // --- handle chat data if present ---
        if (chatFragment.chat != null && chid.equals(chatFragment.chat?.chid, ignoreCase = true)) {
            val chat = chatFragment.chat!!
            // handleChatUpdate runs only for the chat this broadcast names, and the return keeps
            // the offline branch from also running.
            handleChatUpdate(chat)
            return
        }

        // --- offline case ---
        if (intent.hasExtra("offlinecase")) {
            // Reached only when the chat does not match chid. The chat is replaced by the lookup
            // result even when that result is null.
            chatFragment.chat = LiveChatUtil.getChat(chid)
            chatFragment.onResumed()
        }
    }

    /**
     * Update [chatFragment] chatId based on the current chat object.
     */
    private fun updateChatId() {
        // A null chat or chid leaves chatId unchanged, so the last known id is kept.
        chatFragment.chat?.chid?.let { chatFragment.chatId = it }
    }

    /**
     * Handle [SalesIQChat] update logic.
     * Contains the intent-extra flag dispatch (endchat, sentmail, StartWaitingTimer, etc.).
     */
    private fun handleChatUpdate(chat: SalesIQChat) {
        // The extras are checked in a fixed priority: endchat, then sentmail, then
        // StartWaitingTimer, then the waiting or banner extras. Only one branch runs. The
        // translation block below runs after any of them.
        if (intent.hasExtra("endchat")) {
            chatFragment.getChatViewModel().resetMessageActionState()
            chatFragment.chatViewHolder.timerView.setVisibility(View.GONE)
            chatFragment.resetTimer()
            chatFragment.resetChatViewState()
            // clearInput() is called, and the reply, edit and attachment states are cancelled, so
            // no draft or pending action carries over past the end of the chat.
            chatFragment.clearInput()
            chatFragment.chatReplyState?.cancel()
            chatFragment.chatEditState?.cancel()
            chatFragment.chatAttachmentState?.cancel()
            LiveChatUtil.hideKeyboard(chatFragment.chatViewHolder.inputView)
            chatFragment.onResumed()
            chatFragment.chatAdapter?.notifyDataSetChanged()
            val activeDialog = chatFragment.activeDialog
            // activeDialog is the dialog last stored on the fragment, such as the consent dialog
            // shown below; it is closed only if it is still showing.
            if (activeDialog != null && activeDialog.isShowing) {
                activeDialog.dismiss()
            }
        } else if (intent.hasExtra("sentmail")) {
            // The presence of the key selects this branch, and its boolean value selects the
            // toast, so a sentmail extra of false shows the failure message.
            if (intent.getBooleanExtra("sentmail", false)) {
                Toast.makeText(chatFragment.context, R.string.livechat_messages_email_success, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(chatFragment.context, R.string.livechat_messages_email_failure, Toast.LENGTH_SHORT).show()
            }
            chatFragment.updateQueueBanner()
        } else if (intent.hasExtra("StartWaitingTimer")) {
            // The waiting timer needs both the chat's start time and the configured waiting time
            // to be positive. Example: a start time of 0 skips the timer, and if the queue cannot
            // be shown, the waiting view is hidden instead.
            if (chat.waitingTimerStartTime > 0L && LiveChatUtil.getChatWaitingTime() > 0L) {
                chatFragment.startWaitingTimer(chat.waitingTimerStartTime, LiveChatUtil.getChatWaitingTime())
            } else if (!chat.canShowQueue()) {
                chatFragment.chatViewHolder.waitingView.setVisibility(View.GONE)
                chatFragment.chatAttachmentState?.cancel()
            }
            chatFragment.onResumed()
        } else if (!intent.hasExtra("EndWaitingTimer") && !intent.hasExtra("show_connected_to_banner")) {
            chatFragment.onResumed()
        } else {
            if (intent.hasExtra("EndWaitingTimer")) {
                chatFragment.chatReplyState?.cancel()
            }
            chatFragment.onResumed()
            // The connected banner needs both the show_connected_to_banner extra and a non-null
            // attender_name.
            if (intent.hasExtra("show_connected_to_banner") && intent.getStringExtra("attender_name") != null) {
                val attenderName = intent.getStringExtra("attender_name")
                // The banner runs in the fragment's lifecycleScope, so it is cancelled if the
                // fragment's lifecycle is destroyed.
                chatFragment.lifecycleScope.launch {
                    chatFragment.showConnectedToBanner(true, attenderName)
                }
            }
        }

        // --- is translated check ---
        if (intent.getBooleanExtra("istranslated", false)) {
            // The consent prompt depends only on istranslated and appears after whichever branch
            // above ran.
            val lang = intent.getStringExtra("lang")
            // Config value 2 asks the visitor to accept or decline.
            val canAccept = LiveChatUtil.getGoogleTranslateConsentConfig() == 2
            val consentText = SpannableString(chatFragment.getString(R.string.livechat_gdpr_googletranslate_concent))
            val learnMore = chatFragment.getString(R.string.livechat_gdpr_learnmore)
            val policyUrl = LiveChatUtil.getGoogleTranslateConsentPolicyUrl()
            val dialogMessage: SpannableString
            if (!TextUtils.isEmpty(policyUrl)) {
                // Example: with a consent text of 10 characters and a learn-more text of 8, the
                // message has 19 characters. Both spans then cover indexes 11 to 19, so only the
                // learn-more text is linked and coloured, not the separating space.
                dialogMessage = SpannableString("$consentText $learnMore")
                dialogMessage.setSpan(
                    LinkSpan(policyUrl, chatFragment),
                    consentText.length + 1,
                    dialogMessage.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                dialogMessage.setSpan(
                    ForegroundColorSpan(ColorUtils.getAccentColor(chatFragment.activity)),
                    consentText.length + 1,
                    dialogMessage.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            } else {
                // TextUtils.isEmpty is true for null or empty, so without a policy URL the message
                // is the plain consent text with no link.
                dialogMessage = consentText
            }
            val activity = chatFragment.activity
            val title = chatFragment.getString(R.string.livechat_gdpr_googletranslate_concent_title)
            // When the config value is 2, the visitor gets accept and decline buttons. Otherwise
            // there is a single okay button, and onTranslateConsentAccepted receives false.
            val positiveText = if (canAccept) {
                chatFragment.getString(R.string.livechat_gdpr_chatconsent_accept)
            } else {
                chatFragment.getString(R.string.livechat_gdpr_chatconsent_okay)
            }
            val acceptListener = DialogInterface.OnClickListener { _, _ ->
                chatFragment.onTranslateConsentAccepted(canAccept, lang)
            }
            val declineText = chatFragment.getString(R.string.livechat_gdpr_chatconsent_decline)
            val declineColor = ColorUtils.getAttrColor(chatFragment.activity, R.attr.siq_chillie_red)
            val declineListener = DialogInterface.OnClickListener { _, _ ->
                chatFragment.onTranslateConsentDeclined(lang)
            }
            // The dialog is stored in activeDialog so that a later endchat broadcast can dismiss
            // it. It cannot be cancelled, so one of its buttons must be pressed. The decline
            // button exists only when canAccept is true.
            chatFragment.activeDialog = GdprDialogBuilder.showDialog(
                activity,
                title,
                dialogMessage,
                positiveText,
                acceptListener,
                negativeText = if (canAccept) declineText else null,
                negativeClickListener = if (canAccept) declineListener else null,
                negativeButtonColor = declineColor,
                isCancelable = false
            )
        }
    }

    /**
     * Handle a `triggered_chat` broadcast.
     */
    private suspend fun handleTriggeredChat() {
        val botId = intent.getStringExtra("bot_id")
        val botName = intent.getStringExtra("bot_name")
        val isIntelligentTrigger = intent.getBooleanExtra("is_intelligent_trigger", false)
        // A failed update for this conversation cancels the pending triggered-chat job, and
        // nothing is loaded.
        if (intent.getBooleanExtra("update_as_failed", false)
            && intent.getStringExtra("acknowledgement_key") == chatFragment.conversationId) {
            chatFragment.triggeredChatJob?.cancel()
            return
        }
        // A chat that has to wait is saved under this conversation's id, so a later broadcast
        // without an acknowledgement key can find it below.
        if (intent.getBooleanExtra("has_to_wait", false)) {
            WaitingChatStore.saveWaitingChatDetails(
                WaitingChatDetails(botId, botName, isIntelligentTrigger),
                chatFragment.conversationId
            )
            chatFragment.handleWaitingChat()
            return
        }
        // Without a forced load or an acknowledgement key, the load continues only if the stored
        // waiting chat's attenderId equals the bot id or the trigger is intelligent. A missing
        // stored entry gives a null attenderId, so a non-null bot id stops here.
        if (!intent.getBooleanExtra("must_force_load_triggered_chat", false)) {
            val extraKey = intent.getStringExtra("acknowledgement_key")
            if (extraKey.isNullOrEmpty()) {
                val waitingChatDetails = WaitingChatStore.get(chatFragment.conversationId)
                if (waitingChatDetails?.attenderId != botId && !isIntelligentTrigger) {
                    return
                }
            }
        }
        // The key comes from resolving the acknowledgement_key extra and falls back to
        // conversationId when no key is resolved.
        val acknowledgementKey = intent.getStringExtra("acknowledgement_key")
            ?.let { AcknowledgementKeyResolver.resolve(it) }
            ?: chatFragment.conversationId
        chatFragment.loadTriggeredChat(acknowledgementKey)
    }

    /**
     * Starts the chat timer and broadcasts a chat refresh.
     */
    private fun handleChatTimerStart() {
        // Missing or unparsable values become 0 through the OrZero helpers, so the timer still
        // starts with zeros.
        val timerStart = IntUtils.parseLongOrZero(intent.getStringExtra("endtimerstart"))
        val timerTime = IntUtils.parseIntOrZero(intent.getStringExtra("endtimertime"))
        val chatId = intent.getStringExtra("chid")
        chatFragment.startChatTimer(timerStart, timerTime)
        // A refreshchat broadcast carrying this chid goes through LocalBroadcastManager, which
        // later sends the screen through refreshChat for the same chat. Nothing is sent if no
        // application is available.
        val broadcastIntent = Intent("receivelivechat")
        broadcastIntent.putExtra("message", "refreshchat")
        broadcastIntent.putExtra("chid", chatId)
        ZohoLiveChat.getApplicationManager()?.getApplication()?.let { app ->
            LocalBroadcastManager.getInstance(app).sendBroadcast(broadcastIntent)
        }
    }

    /**
     * Handle end chat timer logic (async path).
     *
     * Only applies when the broadcast's chat id or acknowledgement key matches the open chat.
     */
    private suspend fun handleEndChatTimer() {
        // The broadcast applies when either the chat id or the acknowledgement key matches the
        // open chat, and both comparisons require the fragment's value to be non-null.
        val chatIdMatch = chatFragment.chatId != null && chatFragment.chatId == intent.getStringExtra("chat_id")
        val ackMatch = chatFragment.conversationId != null && chatFragment.conversationId == intent.getStringExtra("acknowledgement_key")
        if (!chatIdMatch && !ackMatch) {
            return
        }

        chatFragment.chatViewHolder.timerView.setVisibility(View.GONE)
        chatFragment.chatEditState?.cancel()

        // When the match came through the acknowledgement key and not chat_id, the chat is looked
        // up by conversation id using that key. Otherwise it is reloaded by chatId on the IO
        // dispatcher.
        if (chatFragment.chatId.isNullOrEmpty() || chatFragment.chatId != intent.getStringExtra("chat_id")) {
            chatFragment.chat = LiveChatUtil.getChatFromConvID(intent.getStringExtra("acknowledgement_key"))
        } else {
            chatFragment.chat = withContext(Dispatchers.IO) { LiveChatUtil.getChat(chatFragment.chatId) }
        }

        // The timer restarts from the reloaded chat's stored times, and a null chat or null times
        // become 0.
        chatFragment.startChatTimer(
            IntUtils.longOrZero(chatFragment.chat?.timerStartTime),
            IntUtils.intOrZero(chatFragment.chat?.timerEndTime)
        )
        chatFragment.updateQueueBanner()
    }

    /**
     * Handle typing indicator logic.
     */
    private fun handleTyping() {
        val chid = intent.getStringExtra("chid")
        val isTyping = intent.getBooleanExtra("typing", false)
        val chat = chatFragment.chat
        // The indicator applies only when typing is true and the intent's chid equals the chat's
        // rchatid ignoring case. Any other case, including typing set to false, falls through and
        // clears the subtitle.
        if (chat != null && chid != null && chid.equals(chat.rchatid, ignoreCase = true) && isTyping) {
            // Statuses 3 and 4 also fall through to the clearing line below.
            if (chatFragment.chat?.status != 4 && chatFragment.chat?.status != 3) {
                val toolbar = chatFragment.toolbar
                if (toolbar != null) {
                    toolbar.setSubtitle(R.string.livechat_messages_operator_typing)
                    TextCodec.applyTo(toolbar)
                }
                return
            }
        }
        // The null is cast to String? so the text overload of setSubtitle is chosen over the
        // resource-id one.
        chatFragment.toolbar?.setSubtitle(null as String?)
    }

    /**
     * Handle the `wmsconnect` broadcast.
     */
    private fun handleWmsConnect() {
        // The UI is reset first; the transcript sync and message replay happen only when a network
        // is available.
        chatFragment.updateInputActions(false)
        chatFragment.updateAttachmentButton()
        chatFragment.actionBar?.setSubtitle(null as String?)
        chatFragment.updateQueueBanner()
        chatFragment.chatViewHolder.refresh()
        if (NetworkUtils.isNetworkAvailable()) {
            // Sync runs when the chat has a visitor id or status 7. Status 7 also sets
            // deleteLocalData, and after a reconnect no error broadcast is requested.
            if (chatFragment.chat?.visitorid != null || chatFragment.chat?.status == 7) {
                chatFragment.getChatViewModel().syncMessagesTranscript(
                    conversationId = chatFragment.chat!!.convID,
                    visitorId = chatFragment.chat!!.visitorid,
                    chatId = chatFragment.chat!!.chid,
                    rChatId = chatFragment.chat!!.rchatid,
                    deleteLocalData = chatFragment.chat?.status == 7,
                    shouldSendErrorResponseBroadcast = false,
                    syncParams = SyncParams.Reconnection
                )
            }
            // The messages already held by the view model are handed back to the fragment so the
            // list is redrawn right away.
            val messages = chatFragment.getChatViewModel().messagesStateFlow.value
            if (messages != null) {
                chatFragment.handleMessages(messages)
            }
        }
    }

    /**
     * Handle the `networkstatus` broadcast.
     */
    private fun handleNetworkStatus() {
        chatFragment.updateComposerState()
        chatFragment.chatViewHolder.refresh()
        if (NetworkUtils.isNetworkAvailable()) {
            // Same sync condition as for wmsconnect, but error responses are broadcast until the
            // view model reports that the initial transcript call has completed.
            if (chatFragment.chat?.visitorid != null || chatFragment.chat?.status == 7) {
                chatFragment.getChatViewModel().syncMessagesTranscript(
                    conversationId = chatFragment.chat?.convID,
                    visitorId = chatFragment.chat?.visitorid,
                    chatId = chatFragment.chat!!.chid,
                    rChatId = chatFragment.chat?.rchatid,
                    deleteLocalData = chatFragment.chat?.status == 7,
                    shouldSendErrorResponseBroadcast = !chatFragment.getChatViewModel().isInitialTranscriptCallCompleted(),
                    syncParams = SyncParams.Reconnection
                )
            }
            // A null state value means no messages have been loaded yet, so nothing is replayed.
            val messages = chatFragment.getChatViewModel().messagesStateFlow.value
            if (messages != null) {
                chatFragment.handleMessages(messages)
            }
        }
    }

    /**
     * Handle validate_conversation_for_deletion broadcast.
     */
    private fun validate_conversation_for_deletion() {
        // The validation receives the whole intent and runs in the fragment's lifecycleScope, so
        // it ends if that lifecycle is destroyed.
        chatFragment.lifecycleScope.launch {
            chatFragment.validateConversationForDeletion(intent)
        }
    }

}

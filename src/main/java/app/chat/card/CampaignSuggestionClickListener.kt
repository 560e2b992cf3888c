/*
 * Handles a tap on a campaign suggestion. It records the subscription choice first, then sends the
 * suggestion text as a text message through the chat fragment when the network is up. The
 * preference is written before the fragment and network checks, so it is saved even when nothing
 * is sent.
 */
package app.chat.card

import android.view.View
import app.chat.ui.ChatFragment
import app.triggers.PreferenceHelper
import com.simpfy.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import helpers.AppHelper
import network.NetworkUtils
import preferencekeys.ConfigKeys

class CampaignSuggestionClickListener(val index: Int, val suggestionText: String?, val message: BaseMessageHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val message = message

        // Only the first suggestion (index 0) counts as subscribing; any other index stores false.
        val isSubscribed = index == 0
        PreferenceHelper.putBooleanPreference(ConfigKeys.IsCampaignSuggestionsSubscribed, isSubscribed)

        val callback = message.chatViewCallback ?: return
        val state = callback as ChatFragment
        val text = suggestionText!!
        // Offline, only a toast is shown and no message is queued.
        val proceedSend = NetworkUtils.isNetworkAvailable()
        if (!proceedSend) {
            AppHelper.showToast(R.string.livechat_common_nointernet)
        } else {
            val inputEdit = state.chatViewHolder.msgEditText
            if (inputEdit != null) {
                LiveChatUtil.hideKeyboard(inputEdit)
            }

            state.sendContextMessageForChat(text, Message.Type.Text)
        }
    }
}

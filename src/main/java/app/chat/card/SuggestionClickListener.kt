/*
 * Sends a tapped widget suggestion through the chat fragment as a WidgetSuggestions message. The
 * displayed text is used both as the text and as the fourth argument, with the suggestion id
 * alongside. Click type 0 comes from the flexbox layout; any other type comes from the suggestions
 * recycler.
 */
package app.chat.card

import android.view.View
import app.chat.ui.ChatFragment
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.google.android.flexbox.FlexboxLayout
import androidx.recyclerview.widget.RecyclerView

class SuggestionClickListener(val message: BaseMessageHolder, val displayText: String, val suggestionId: String?, val clickType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                val callback = message.chatViewCallback
                // Without a callback the result is null, so the animation below is skipped.
                val returnValue = if (callback != null) {
                    val view: FlexboxLayout = message.suggestionsLayout
                    (callback as ChatFragment).sendSuggestion(
                        view,
                        displayText,
                        Message.Type.WidgetSuggestions,
                        displayText,
                        suggestionId
                    )
                } else null
                // The suggestions animate out only when sendSuggestion reports true.
                if (returnValue == true) {
                    BaseMessageHolder.animateSuggestionsOut(
                        message.messageContainer, message.suggestionsLayout
                    )
                }
            }

            else -> {
                val callback = message.chatViewCallback ?: return
                // This path ignores sendSuggestion's result and does not animate.
                val suggestionsRecycler: RecyclerView = message.suggestionsRecycler
                (callback as ChatFragment).sendSuggestion(
                    suggestionsRecycler,
                    displayText,
                    Message.Type.WidgetSuggestions,
                    displayText,
                    suggestionId
                )
            }
        }
    }
}

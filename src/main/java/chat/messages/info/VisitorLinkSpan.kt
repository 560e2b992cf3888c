/*
 * Tapping the span fires an ACTION_VIEW intent for its URL. On a device with no app to handle that
 * URL, the failure is only logged, so the tap does nothing.
 */
package chat.messages.info

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil

/** A link inside an info line that opens its URL outside the app. */
class VisitorLinkSpan(private val url: String, private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Starting an activity from a context that is not an activity, such as the application,
        // needs NEW_TASK.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LiveChatUtil.log(e)
        }
    }
}

package articles

import android.content.Intent
import app.chat.card.ShowArticlesRunnable
import app.net.ArticleListener
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.ArticlesActivity
import com.zoho.livechat.android.provider.MobilistenInitProvider

/**
 * An article opened from the articles page shows in the article screen; kind 14 (a calendar
 * card's picker): the picked date goes out as the card's answer.
 */
class ArticleCallback(@JvmField val owner: Any, @JvmField val kind: Int) : ArticleListener {
    override fun onArticleOpened(url: String) {
        val context = MobilistenInitProvider.application ?: return
        context.startActivity(Intent(context, ArticlesActivity::class.java)
            .putExtra("article_url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun onPicked(answer: String) {
        (owner as ShowArticlesRunnable).holder.actionListener.sendRespondedMessage(answer, Message.Type.WidgetCalendar, answer, null)
    }
}

package articles

import android.content.Intent
import app.net.ArticleListener
import com.zoho.livechat.android.ui.activities.ArticlesActivity
import com.zoho.livechat.android.provider.MobilistenInitProvider

/** An article opened from the articles page shows in the article screen. */
class ArticleCallback(@JvmField val owner: Any, @JvmField val kind: Int) : ArticleListener {
    override fun onArticleOpened(url: String) {
        val context = MobilistenInitProvider.application ?: return
        context.startActivity(Intent(context, ArticlesActivity::class.java)
            .putExtra("article_url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

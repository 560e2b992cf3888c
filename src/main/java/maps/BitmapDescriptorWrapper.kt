package maps

import app.net.ArticleListener
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * A callback that several screens hand on: as the articles page's listener (kind 1) it opens the
 * article in the browser; as a request's callback its failure is logged.
 */
class BitmapDescriptorWrapper(@JvmField val owner: Any, @JvmField val kind: Int) : ArticleListener {
    override fun onArticleOpened(url: String) = LiveChatUtil.openUrl(url)

    fun fail(error: Exception) = LiveChatUtil.log(error)
}

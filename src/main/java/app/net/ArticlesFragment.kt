/*
 * Shows the knowledge base's articles page in a WebView.
 */
package app.net

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.zoho.livechat.android.utils.LiveChatUtil
import config.Endpoints

/**
 * The knowledge base's articles page (from the REST base URL setting) over the chat; an article
 * the visitor opens goes to [listener].
 */
class ArticlesFragment : Fragment() {
    var listener: ArticleListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(inflater.context)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // With no listener the elvis returns false, and the WebView follows the link
                // itself; with a listener set, the listener gets the address and true stops the
                // WebView from loading it.
                listener?.onArticleOpened(request.url.toString()) ?: return false
                return true
            }
        }
        // Trailing slashes are trimmed so the path joins with exactly one slash; with no base URL
        // setting nothing is loaded and the view stays blank.
        Endpoints.setting(Endpoints.BASE_URL)?.trimEnd('/')?.let {
            webView.loadUrl("$it/visitor/v2/${LiveChatUtil.getScreenName()}/resources/articles")
        }
        return webView
    }
}

package com.zoho.livechat.android.ui.activities

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import config.Endpoints
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * An article of the knowledge base, shown in a web view: opened with the article's address as
 * "article_url", or its id as "article_id" (read from the server's articles of the app).
 */
class ArticlesActivity : AppCompatActivity() {
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.webViewClient = app.chat.card.UrlOpenClient(this, 1)
        setContentView(webView)
        val url = intent.getStringExtra("article_url")
        val id = intent.getStringExtra("article_id")
        val baseUrl = Endpoints.setting(Endpoints.BASE_URL)?.trimEnd('/')
        when {
            url != null -> webView.loadUrl(url)
            id != null && baseUrl != null ->
                webView.loadUrl("$baseUrl/visitor/v2/${LiveChatUtil.getScreenName()}/resources/articles/$id")
        }
    }
}

package io.flutter.plugins.urllauncher

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView

/**
 * Stands in for the host engine's URL-launcher web view screen (not served here): it shows the "url"
 * extra in a WebView; the plugin's "close action" broadcast finishes it (BroadcastActionReceiver kind 7).
 */
open class WebViewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}

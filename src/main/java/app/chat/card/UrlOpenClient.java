/*
 * Intercepts link navigation in a WebView and routes it, by a mode fixed at construction, either
 * to an external app or into an articles screen's own WebView.
 */
package app.chat.card;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zoho.livechat.android.ui.activities.ArticlesActivity;

public final class UrlOpenClient extends WebViewClient {
    /**
     * Must be a MediaCardHolder in mode 0 and an ArticlesActivity in any other mode, because each
     * branch casts it.
     */
    public final Object target;
    public final int mode;

    public UrlOpenClient(Object param, int mode) {
        this.mode = mode;
        target = param;
    }

    // Mode 0 hands links to an external app; any other mode loads them in the page's own WebView.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        boolean result;
        switch (mode) {
            case 0:
                // A null request, a null URL or an empty URL falls back to the default
                // WebViewClient behavior. Otherwise an ACTION_VIEW intent is started from the
                // holder's context, and returning true stops this WebView from loading the link.
                String url = (request != null && request.getUrl() != null) ? request.getUrl().toString() : null;
                if (url != null && !url.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ((MediaCardHolder) target).getContext().startActivity(intent);
                    result = true;
                } else {
                    result = super.shouldOverrideUrlLoading(view, request);
                }

                break;
            default:
                ((ArticlesActivity) target).webView.loadUrl(request.getUrl().toString());
                result = true;
        }
        return result;
    }
}

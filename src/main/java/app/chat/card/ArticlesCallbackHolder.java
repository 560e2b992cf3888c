package app.chat.card;

import app.net.ArticleListener;
import articles.ArticleCallback;

/**
 * Holds the runnable that opened the articles fragment; it is given to that fragment as its
 * callback.
 */
public final class ArticlesCallbackHolder implements ArticleListener {
    public final OpenArticlesRunnable owner;
    public ArticlesCallbackHolder(OpenArticlesRunnable openArticles) {
        this.owner = openArticles;
    }

    /** An article the visitor opened in the page shows in the article screen. */
    @Override
    public void onArticleOpened(String url) {
        new ArticleCallback(owner, 0).onArticleOpened(url);
    }
}

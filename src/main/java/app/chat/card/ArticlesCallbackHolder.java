package app.chat.card;

/**
 * Holds the runnable that opened the articles fragment; it is given to that fragment as its
 * callback.
 */
public final class ArticlesCallbackHolder {
    public final OpenArticlesRunnable owner;
    public ArticlesCallbackHolder(OpenArticlesRunnable openArticles) {
        this.owner = openArticles;
    }
}

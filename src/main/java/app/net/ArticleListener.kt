package app.net

/** Told which article the visitor opened in the articles screen (its address). */
fun interface ArticleListener {
    fun onArticleOpened(url: String)
}

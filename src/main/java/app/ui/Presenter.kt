package app.ui

/** A screen part that shows data it can load again; refresh() loads and shows it anew. */
interface Presenter {
    fun refresh()
}

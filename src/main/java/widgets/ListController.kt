package widgets

/**
 * A list that loads its rows from [repository]. Its retry action (ClickDispatcher kind 16) asks
 * the repository again, bypassing any cache; the answer lands here through [onFetched].
 */
class ListController(@JvmField val repository: Repository) {
    /** Where the rows come from; [fetch] answers [callback] with the rows or the failure. */
    interface Repository {
        fun fetch(force: Boolean, callback: Callback)
    }

    interface Callback {
        fun onFetched(rows: List<*>?, error: Throwable?)
    }

    /** The rows last loaded, and the failure of the last load (null after a success). */
    var rows: List<*> = emptyList<Any>()
        private set
    var error: Throwable? = null
        private set

    /** Told after every load, to redraw the list. */
    var onChanged: (() -> Unit)? = null

    fun onFetched(rows: List<*>?, error: Throwable?) {
        this.error = error
        // A failed load keeps the rows already shown.
        if (error == null) this.rows = rows ?: emptyList<Any>()
        onChanged?.invoke()
    }
}

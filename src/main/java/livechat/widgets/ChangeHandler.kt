package livechat.widgets

/** Told of each new value of the LiveData a ValueObserver (kind 1) watches. */
fun interface ChangeHandler {
    fun invoke(value: Any?)
}

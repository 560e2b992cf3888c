package events

/** Told the outcome of a video compression the chat screen waits on. */
interface Listener {
    fun invoke(o: Any?)
}
